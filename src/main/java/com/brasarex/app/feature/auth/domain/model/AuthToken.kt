/*
 * Carries access and refresh tokens; the type, expiry times and session id may be null.
 */
package com.brasarex.app.feature.auth.domain.model

data class AuthToken(
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String? = null,
    val accessExpiresIn: Long? = null,
    val refreshExpiresIn: Long? = null,
    val sessionId: String? = null
)
