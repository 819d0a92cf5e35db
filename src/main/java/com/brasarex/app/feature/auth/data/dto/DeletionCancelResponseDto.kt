package com.brasarex.app.feature.auth.data.dto

/** 取消注销后的响应 */
data class DeletionCancelResponseDto(
    val tokens: TokenPairDto,
    val sessionScope: String? = null,
    val user: UserProfileDto
)
