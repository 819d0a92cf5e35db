/*
 * A captcha's id, its image as a Base64 string, and its expiry value.
 */
package com.brasarex.app.feature.auth.domain.model

data class Captcha(
    val captchaId: String,
    val imageBase64: String,
    val expiresIn: Long
)
