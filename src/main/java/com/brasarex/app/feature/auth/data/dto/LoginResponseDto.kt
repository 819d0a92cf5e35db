/*
 * Login reply carrying a token pair, the user's profile and an optional session scope that is null
 * when absent.
 */
package com.brasarex.app.feature.auth.data.dto

data class LoginResponseDto(
    val tokens: TokenPairDto,
    val user: UserProfileDto,
    val sessionScope: String? = null,
)
