/*
 * Reply for the current user, holding a profile plus an untyped, nullable currentTeam value.
 */
package com.brasarex.app.feature.auth.data.dto

data class MeResponseDto(
    val user: UserProfileDto,
    val currentTeam: Any? = null,
)
