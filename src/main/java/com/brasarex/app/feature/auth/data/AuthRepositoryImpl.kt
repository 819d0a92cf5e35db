package com.brasarex.app.feature.auth.data

import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.auth.data.dto.DeletionRequestBodyDto
import com.brasarex.app.feature.auth.data.dto.ForgotPasswordRequestDto
import com.brasarex.app.feature.auth.data.dto.LoginRequestDto
import com.brasarex.app.feature.auth.data.dto.LogoutRequestDto
import com.brasarex.app.feature.auth.data.dto.RegisterRequestDto
import com.brasarex.app.feature.auth.data.dto.ResendEmailRequestDto
import com.brasarex.app.feature.auth.data.dto.ResetPasswordRequestDto
import com.brasarex.app.feature.auth.data.dto.UpdateMeRequestDto
import com.brasarex.app.feature.auth.data.dto.VerifyEmailRequestDto
import com.brasarex.app.feature.auth.data.dto.WechatBindRequestDto
import com.brasarex.app.feature.auth.data.mapper.toDomain
import com.brasarex.app.feature.auth.domain.AuthRepository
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

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

/**
 * Scoped as a singleton, so the whole app shares one repository and one view of UserPreferences.
 */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    private val api: AuthApiService,
    private val userPreferences: UserPreferences,
) : AuthRepository {

    override fun ensureDeviceId(): String = userPreferences.ensureDeviceId()

    /**
     * Delegates to preferences on every read instead of holding a copy, so it reflects saveSession
     * and clearSession as soon as they run.
     */
    override fun isLoggedIn(): Boolean = userPreferences.isLoggedIn()

    override fun isDeletionCancelOnly(): Boolean = userPreferences.isDeletionCancelOnly()

    override suspend fun getCaptcha(): Captcha = apiCall { api.captcha().unwrap().toDomain() }

    override suspend fun register(
        username: String,
        displayName: String,
        email: String,
        phone: String,
        password: String,
        captchaId: String,
        captchaCode: String,
    ): RegisterResult = apiCall {
        api.register(
            RegisterRequestDto(
                username, displayName, email, phone, password, captchaId, captchaCode,
            )
        ).unwrap().toDomain()
    }

    override suspend fun verifyEmail(email: String, code: String): VerifyEmailResult = apiCall {
        api.verifyEmail(VerifyEmailRequestDto(email, code)).unwrap().toDomain()
    }

    override suspend fun resendEmail(email: String, captchaId: String, captchaCode: String) = apiCall {
        api.resendEmail(ResendEmailRequestDto(email, captchaId, captchaCode)).unwrap()
        // Unit is the lambda's last expression, so apiCall's type parameter becomes Unit and the
        // unwrapped response body is discarded.
        Unit
    }

    override suspend fun login(
        username: String,
        password: String,
        captchaId: String,
        captchaCode: String,
    ): LoginResult = apiCall {
        // The device id is fetched through ensureDeviceId on every login, and the platform and app
        // version are fixed constants sent with each request.
        api.login(
            LoginRequestDto(
                username = username,
                password = password,
                captchaId = captchaId,
                captchaCode = captchaCode,
                deviceId = ensureDeviceId(),
                platform = "ANDROID",
                appVersion = "1.3.17",
            )
        ).unwrap().toDomain()
    }

    override suspend fun forgotPassword(email: String, captchaId: String, captchaCode: String): SendCodeResult = apiCall {
        api.forgotPassword(ForgotPasswordRequestDto(email, captchaId, captchaCode)).unwrap().toDomain()
    }

    override suspend fun resetPassword(email: String, code: String, newPassword: String): ResetPasswordResult = apiCall {
        api.resetPassword(ResetPasswordRequestDto(email, code, newPassword)).unwrap().toDomain()
    }

    override suspend fun logout() = apiCall {
        // Sends the stored refresh token but leaves local tokens and the cached profile in place;
        // they stay until clearSession is called.
        api.logout(LogoutRequestDto(refreshToken = userPreferences.refreshToken)).unwrap()
        Unit
    }

    override suspend fun getMe(): UserProfile = apiCall {
        // The profile is cached only after unwrapping and mapping succeed, so a failed call leaves
        // the previous cache untouched.
        api.getMe().unwrap().user.toDomain().also { cacheProfile(it) }
    }

    override suspend fun updateMe(
        version: Long,
        displayName: String?,
        phone: String?,
        preferredFieldingPosition: String?,
        avatarAssetId: String?,
    ): UserProfile = apiCall {
        // The profile returned by the server, not the input fields, is what gets cached and
        // returned.
        api.updateMe(UpdateMeRequestDto(version, displayName, phone, preferredFieldingPosition, avatarAssetId))
            .unwrap().user.toDomain().also { cacheProfile(it) }
    }

    override suspend fun bindWechat(code: String?, mockOpenId: String?): Boolean = apiCall {
        // The stored flag mirrors the bound value the server returns rather than assuming that
        // success means bound.
        api.bindWechat(WechatBindRequestDto(code, mockOpenId)).unwrap().bound
            .also { userPreferences.setWechatBound(it) }
    }

    override suspend fun unbindWechat(): Boolean = apiCall {
        // Stores whatever bound value the server reports, so a response that still says true keeps
        // the flag set.
        api.unbindWechat().unwrap().bound
            .also { userPreferences.setWechatBound(it) }
    }

    override suspend fun getAccountDeletionStatus(): AccountDeletionStatus = apiCall {
        api.getAccountDeletion().unwrap().toDomain()
    }

    override suspend fun requestAccountDeletion(password: String): AccountDeletionStatus = apiCall {
        // Returns the resulting deletion status without changing any local session state.
        api.requestAccountDeletion(DeletionRequestBodyDto(password)).unwrap().toDomain()
    }

    override suspend fun cancelAccountDeletion(): DeletionCancelResult = apiCall {
        api.cancelAccountDeletion().unwrap().toDomain()
    }

    /**
     * Tokens, then scope, then profile are written in three separate calls, so if a later call
     * fails the earlier writes remain stored.
     */
    override suspend fun saveSession(tokens: AuthToken, user: UserProfile, sessionScope: String) {
        userPreferences.saveTokens(tokens.accessToken, tokens.refreshToken)
        userPreferences.saveSessionScope(sessionScope)
        cacheProfile(user)
    }

    override suspend fun clearSession() {
        // Session data and the cached profile are cleared in two separate steps.
        userPreferences.clearSession()
        userPreferences.clearUserProfile()
    }

    private suspend fun cacheProfile(user: UserProfile) {
        // Only id, display name, username and masked phone are cached, so other profile fields are
        // not available locally.
        userPreferences.saveUserProfile(user.userId, user.displayName, user.username, user.phoneMasked)
    }

    // Passes AppException through and maps HTTP and I/O failures to AppException.
    private inline fun <T> apiCall(block: () -> T): T =
        try {
            // Because apiCall is inline, block is inlined into the calling suspend function and
            // can therefore call suspending API methods.
            block()
        } catch (e: AppException) {
            // An AppException thrown in block escapes unchanged instead of being mapped a second
            // time.
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            // Any other exception, coroutine cancellation included, is not caught here and
            // propagates untouched.
            throw AppException.Network(cause = e)
        }
}
