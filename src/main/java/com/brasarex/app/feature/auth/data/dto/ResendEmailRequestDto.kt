/*
 * Request body pairing an email address with a captcha identifier and answer code.
 */
package com.brasarex.app.feature.auth.data.dto

data class ResendEmailRequestDto(
    val email: String,
    val captchaId: String,
    val captchaCode: String,
)
