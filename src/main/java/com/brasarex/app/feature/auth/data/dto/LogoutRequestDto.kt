/*
 * Logout request where both fields default to null, so either one may be left out.
 */
package com.brasarex.app.feature.auth.data.dto

data class LogoutRequestDto(
    val allDevices: Boolean? = null,
    val refreshToken: String? = null,
)
