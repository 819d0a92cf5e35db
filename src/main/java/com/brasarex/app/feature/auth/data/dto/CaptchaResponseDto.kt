/*
 * Holds a captcha id, its Base64-encoded image and an expiry value.
 */
package com.brasarex.app.feature.auth.data.dto

data class CaptchaResponseDto(
    val captchaId: String,
    val imageBase64: String,
    val expiresIn: Long
)
