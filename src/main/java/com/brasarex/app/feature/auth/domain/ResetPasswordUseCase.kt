/*
 * Resets the password through the repository, then clears the local session.
 */
package com.brasarex.app.feature.auth.domain

import com.brasarex.app.feature.auth.domain.model.ResetPasswordResult
import javax.inject.Inject

/**
 * 重置密码 —— 转调 [AuthRepository.resetPassword] 后清除本地会话。
 */
class ResetPasswordUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(
        email: String,
        code: String,
        newPassword: String,
    ): ResetPasswordResult {
        val result = authRepository.resetPassword(email, code, newPassword)
        // Runs only after resetPassword succeeds. If the reset throws, the local session is kept.
        authRepository.clearSession()
        return result
    }
}
