/*
 * Tokens, session scope and user profile grouped as a deletion cancel result.
 */
package com.brasarex.app.feature.auth.domain.model

data class DeletionCancelResult(
    val tokens: AuthToken,
    val sessionScope: String,
    val user: UserProfile
)
