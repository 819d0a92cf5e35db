/*
 * Forwards an email-verification code check to the repository.
 */
package com.brasarex.app.feature.auth.domain

import com.brasarex.app.feature.auth.domain.model.VerifyEmailResult
import javax.inject.Inject

/**
 * 邮箱校验 —— 转调 [AuthRepository.verifyEmail]。
 */
class VerifyEmailUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    /**
     * The result's user may be null, and no session is saved even when a user is present.
     */
    suspend operator fun invoke(email: String, code: String): VerifyEmailResult =
        authRepository.verifyEmail(email, code)
}
