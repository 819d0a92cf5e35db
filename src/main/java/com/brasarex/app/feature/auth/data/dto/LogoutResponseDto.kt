/*
 * Logout reply whose revokedSessionCount falls back to zero when no value is supplied.
 */
package com.brasarex.app.feature.auth.data.dto

data class LogoutResponseDto(
    val revokedSessionCount: Int = 0,
)
