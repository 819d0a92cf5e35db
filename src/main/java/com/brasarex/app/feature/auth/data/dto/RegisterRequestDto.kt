/*
 * Registration request in which every field is required and non-null, including the captcha id and
 * code.
 */
package com.brasarex.app.feature.auth.data.dto

data class RegisterRequestDto(
    val username: String,
    val displayName: String,
    val email: String,
    val phone: String,
    val password: String,
    val captchaId: String,
    val captchaCode: String,
)
