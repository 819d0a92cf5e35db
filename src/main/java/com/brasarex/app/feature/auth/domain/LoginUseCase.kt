/*
 * Logs in through the repository, then stores the returned tokens, user and session scope before
 * handing the result back.
 */
package com.brasarex.app.feature.auth.domain

import com.brasarex.app.feature.auth.domain.model.LoginResult
import javax.inject.Inject

/**
 * 登录 —— 转调 [AuthRepository.login] 后保存会话。
 */
class LoginUseCase @Inject constructor(
    private val authRepository: AuthRepository,
) {
    /**
     * 调用时序：
     * 1. 转调仓库登录。
     * 2. 成功后调用 [AuthRepository.saveSession] 持久化 tokens + user。
     */
    suspend operator fun invoke(
        username: String,
        password: String,
        captchaId: String,
        captchaCode: String,
    ): LoginResult {
        // If login throws, saveSession is never reached, so a failed attempt stores nothing.
        val result = authRepository.login(
            username = username,
            password = password,
            captchaId = captchaId,
            captchaCode = captchaCode,
        )
        // 登录成功后持久化会话
        authRepository.saveSession(result.tokens, result.user, result.sessionScope)
        // Returns the same result that was stored, so the caller sees the saved sessionScope.
        return result
    }
}
