/*
 * Both fields have defaults, so a missing value reads as false and zero.
 */
package com.brasarex.app.feature.auth.data.dto

data class SendCodeResponseDto(
    val emailSent: Boolean = false,
    val resendAvailableIn: Long = 0,
)
