package com.brasarex.app.feature.auth.data.dto

/** 登录请求体 */
data class LoginRequestDto(
    val username: String,
    val password: String,
    val captchaId: String,
    val captchaCode: String,
    val deviceId: String,
    val deviceName: String? = null,
    val platform: String,
    val appVersion: String? = null
)
