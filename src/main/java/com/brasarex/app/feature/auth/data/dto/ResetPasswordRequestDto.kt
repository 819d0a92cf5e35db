/*
 * Request body carrying an email, a code and the new password together.
 */
package com.brasarex.app.feature.auth.data.dto

data class ResetPasswordRequestDto(
    val email: String,
    val code: String,
    val newPassword: String,
)
