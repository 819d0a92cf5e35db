/*
 * Response holding a user id, an optional timestamp and a count defaulting to zero.
 */
package com.brasarex.app.feature.auth.data.dto

data class ResetPasswordResponseDto(
    val userId: Long,
    val passwordChangedAt: String? = null,
    val revokedSessionCount: Int = 0,
)
