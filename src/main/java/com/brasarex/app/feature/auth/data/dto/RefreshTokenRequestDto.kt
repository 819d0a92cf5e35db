/*
 * Token refresh request; appVersion is nullable but has no default, so callers must still pass it.
 */
package com.brasarex.app.feature.auth.data.dto

data class RefreshTokenRequestDto(
    val refreshToken: String,
    val deviceId: String,
    val platform: String,
    val appVersion: String?,
)
