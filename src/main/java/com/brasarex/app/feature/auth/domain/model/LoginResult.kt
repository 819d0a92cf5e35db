/*
 * Tokens, user profile and session scope grouped as a login result.
 */
package com.brasarex.app.feature.auth.domain.model

data class LoginResult(
    val tokens: AuthToken,
    val user: UserProfile,
    val sessionScope: String
)
