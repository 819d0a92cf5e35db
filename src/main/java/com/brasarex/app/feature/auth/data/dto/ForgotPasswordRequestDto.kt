package com.brasarex.app.feature.auth.data.dto

/** 重置密码请求体 */
data class ForgotPasswordRequestDto(
    val email: String,
    val captchaId: String,
    val captchaCode: String
)
