/*
 * Registration reply where emailSent defaults to false and resendAvailableIn defaults to zero when
 * absent.
 */
package com.brasarex.app.feature.auth.data.dto

data class RegisterResponseDto(
    val userId: Long,
    val username: String,
    val email: String,
    val status: String,
    val emailSent: Boolean = false,
    val resendAvailableIn: Long = 0,
)
