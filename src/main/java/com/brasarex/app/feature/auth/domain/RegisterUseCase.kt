/*
 * Forwards a registration request to the repository without storing any session.
 */
package com.brasarex.app.feature.auth.domain

import com.brasarex.app.feature.auth.domain.model.RegisterResult
import javax.inject.Inject

/**
 * 注册 —— 转调 [AuthRepository.register]。
 */
class RegisterUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    /**
     * Every argument is passed by name to AuthRepository.register. Unlike LoginUseCase, nothing is
     * saved locally afterwards.
     */
    suspend operator fun invoke(
        username: String,
        displayName: String,
        email: String,
        phone: String,
        password: String,
        captchaId: String,
        captchaCode: String,
    ): RegisterResult =
        authRepository.register(
            username = username,
            displayName = displayName,
            email = email,
            phone = phone,
            password = password,
            captchaId = captchaId,
            captchaCode = captchaCode,
        )
}
