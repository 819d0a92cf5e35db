package com.brasarex.app.feature.auth.domain.model

/**
 * The user profile may be null, so callers must handle its absence.
 */
data class VerifyEmailResult(
    val userId: Long,
    val status: String,
    val user: UserProfile?,
)
