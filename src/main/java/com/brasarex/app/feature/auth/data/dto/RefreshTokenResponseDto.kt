/*
 * Refresh reply with a new token pair and an optional session scope.
 */
package com.brasarex.app.feature.auth.data.dto

data class RefreshTokenResponseDto(
    val tokens: TokenPairDto,
    val sessionScope: String? = null,
)
