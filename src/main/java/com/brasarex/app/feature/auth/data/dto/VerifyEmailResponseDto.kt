/*
 * Verification result; activation time and nested UserProfileDto default to null.
 */
package com.brasarex.app.feature.auth.data.dto

data class VerifyEmailResponseDto(
    val userId: Long,
    val status: String,
    val activatedAt: String? = null,
    val user: UserProfileDto? = null
)
