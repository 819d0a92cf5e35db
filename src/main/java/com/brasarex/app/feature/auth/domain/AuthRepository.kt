package com.brasarex.app.feature.auth.domain

import com.brasarex.app.feature.auth.domain.model.AccountDeletionStatus
import com.brasarex.app.feature.auth.domain.model.AuthToken
import com.brasarex.app.feature.auth.domain.model.Captcha
import com.brasarex.app.feature.auth.domain.model.DeletionCancelResult
import com.brasarex.app.feature.auth.domain.model.LoginResult
import com.brasarex.app.feature.auth.domain.model.RegisterResult
import com.brasarex.app.feature.auth.domain.model.ResetPasswordResult
import com.brasarex.app.feature.auth.domain.model.SendCodeResult
import com.brasarex.app.feature.auth.domain.model.UserProfile
import com.brasarex.app.feature.auth.domain.model.VerifyEmailResult

/**
 * 认证仓库接口。
 *
 * 登录成功后的会话持久化由 [LoginUseCase] 调用 [saveSession] 完成。
 */
interface AuthRepository {
    /** 登录，附带图形验证码字段。 */
    suspend fun login(
        username: String,
        password: String,
        captchaId: String,
        captchaCode: String,
    ): LoginResult

    /**
     * 保存会话（由 [LoginUseCase] 在登录成功后调用）。
     */
    suspend fun saveSession(tokens: AuthToken, user: UserProfile, sessionScope: String)

    /** 登出。 */
    suspend fun logout(): Unit

    /** 获取当前用户资料；其 version 字段供 [updateMe] 使用。 */
    suspend fun getMe(): UserProfile

    /** 更新当前用户资料。 */
    suspend fun updateMe(
        version: Long,
        displayName: String? = null,
        phone: String? = null,
        preferredFieldingPosition: String? = null,
        avatarAssetId: String? = null,
    ): UserProfile

    /**
     * 是否已登录（同步方法）。
     */
    fun isLoggedIn(): Boolean

    /**
     * 清除本地会话。
     */
    suspend fun clearSession(): Unit

    /** 注册。 */
    suspend fun register(
        username: String,
        displayName: String,
        email: String,
        phone: String,
        password: String,
        captchaId: String,
        captchaCode: String,
    ): RegisterResult

    /** 校验邮箱验证码。 */
    suspend fun verifyEmail(email: String, code: String): VerifyEmailResult

    /** 重新发送邮箱验证码。 */
    suspend fun resendEmail(
        email: String,
        captchaId: String,
        captchaCode: String,
    ): Unit

    /** 忘记密码，发送重置验证码。 */
    suspend fun forgotPassword(
        email: String,
        captchaId: String,
        captchaCode: String,
    ): SendCodeResult

    /** 重置密码。 */
    suspend fun resetPassword(email: String, code: String, newPassword: String): ResetPasswordResult

    /** 获取当前会话是否只允许取消注销流程。 */
    fun isDeletionCancelOnly(): Boolean

    /** 绑定微信。 */
    suspend fun bindWechat(code: String? = null, mockOpenId: String? = null): Boolean

    /** 解绑微信。 */
    suspend fun unbindWechat(): Boolean

    /** 获取账号注销状态。 */
    suspend fun getAccountDeletionStatus(): AccountDeletionStatus

    /** 申请注销账号。 */
    suspend fun requestAccountDeletion(password: String): AccountDeletionStatus

    /** 取消账号注销。 */
    suspend fun cancelAccountDeletion(): DeletionCancelResult

    /**
     * 获取图形验证码。
     */
    suspend fun getCaptcha(): Captcha

    /**
     * 确保设备 ID 已生成并返回。
     */
    fun ensureDeviceId(): String
}
