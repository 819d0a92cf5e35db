/*
 * Immutable result carrying a user id, a timestamp string that may be null, and a count.
 */
package com.brasarex.app.feature.auth.domain.model

data class ResetPasswordResult(
    val userId: Long,
    val passwordChangedAt: String?,
    val revokedSessionCount: Int,
)
