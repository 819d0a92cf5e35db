/*
 * Only the two token strings are required; the type, both expiry values and the session id default
 * to null.
 */
package com.brasarex.app.feature.auth.data.dto

data class TokenPairDto(
    val accessToken: String,
    val refreshToken: String,
    val tokenType: String? = null,
    val accessExpiresIn: Long? = null,
    val refreshExpiresIn: Long? = null,
    val sessionId: String? = null,
)
