/*
 * Forwards a password-reset code request, with its captcha fields, to the repository.
 */
package com.brasarex.app.feature.auth.domain

import com.brasarex.app.feature.auth.domain.model.SendCodeResult
import javax.inject.Inject

/**
 * 忘记密码 —— 转调 [AuthRepository.forgotPassword]。
 */
class ForgotPasswordUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    /**
     * Returns the repository's result unchanged, and any exception propagates to the caller.
     */
    suspend operator fun invoke(email: String, captchaId: String, captchaCode: String): SendCodeResult =
        authRepository.forgotPassword(email, captchaId, captchaCode)
}
