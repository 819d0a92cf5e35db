/*
 * Pairs an email address with its verification code, both required.
 */
package com.brasarex.app.feature.auth.data.dto

data class VerifyEmailRequestDto(
    val email: String,
    val code: String
)
