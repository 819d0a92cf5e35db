/*
 * Declares the auth, profile, account-deletion and WeChat-binding HTTP endpoints as a Retrofit
 * interface. Each suspend function sends one request and decodes the response into an ApiResponse
 * wrapping the named DTO. Paths have no leading slash, so Retrofit resolves them against the base
 * URL of the instance that creates this interface.
 */
package com.brasarex.app.feature.auth.data

import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.feature.auth.data.dto.CaptchaResponseDto
import com.brasarex.app.feature.auth.data.dto.DeletionCancelResponseDto
import com.brasarex.app.feature.auth.data.dto.DeletionRequestBodyDto
import com.brasarex.app.feature.auth.data.dto.DeletionStatusResponseDto
import com.brasarex.app.feature.auth.data.dto.ForgotPasswordRequestDto
import com.brasarex.app.feature.auth.data.dto.LoginRequestDto
import com.brasarex.app.feature.auth.data.dto.LoginResponseDto
import com.brasarex.app.feature.auth.data.dto.LogoutRequestDto
import com.brasarex.app.feature.auth.data.dto.LogoutResponseDto
import com.brasarex.app.feature.auth.data.dto.MeResponseDto
import com.brasarex.app.feature.auth.data.dto.RefreshTokenRequestDto
import com.brasarex.app.feature.auth.data.dto.RefreshTokenResponseDto
import com.brasarex.app.feature.auth.data.dto.RegisterRequestDto
import com.brasarex.app.feature.auth.data.dto.RegisterResponseDto
import com.brasarex.app.feature.auth.data.dto.ResendEmailRequestDto
import com.brasarex.app.feature.auth.data.dto.ResetPasswordRequestDto
import com.brasarex.app.feature.auth.data.dto.ResetPasswordResponseDto
import com.brasarex.app.feature.auth.data.dto.SendCodeResponseDto
import com.brasarex.app.feature.auth.data.dto.UpdateMeRequestDto
import com.brasarex.app.feature.auth.data.dto.VerifyEmailRequestDto
import com.brasarex.app.feature.auth.data.dto.VerifyEmailResponseDto
import com.brasarex.app.feature.auth.data.dto.WechatBindRequestDto
import com.brasarex.app.feature.auth.data.dto.WechatBindResponseDto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST

interface AuthApiService {

    @GET("auth/captcha")
    suspend fun captcha(): ApiResponse<CaptchaResponseDto>

    @POST("auth/register")
    suspend fun register(@Body body: RegisterRequestDto): ApiResponse<RegisterResponseDto>

    @POST("auth/register/verify-email")
    suspend fun verifyEmail(@Body body: VerifyEmailRequestDto): ApiResponse<VerifyEmailResponseDto>

    @POST("auth/register/resend-email")
    suspend fun resendEmail(@Body body: ResendEmailRequestDto): ApiResponse<SendCodeResponseDto>

    @POST("auth/login")
    suspend fun login(@Body body: LoginRequestDto): ApiResponse<LoginResponseDto>

    /**
     * forgotPassword and resendEmail both return SendCodeResponseDto, so callers can handle either
     * code resend the same way.
     */
    @POST("auth/password/forgot")
    suspend fun forgotPassword(@Body body: ForgotPasswordRequestDto): ApiResponse<SendCodeResponseDto>

    @POST("auth/password/reset")
    suspend fun resetPassword(@Body body: ResetPasswordRequestDto): ApiResponse<ResetPasswordResponseDto>

    @POST("auth/token/refresh")
    suspend fun refresh(@Body body: RefreshTokenRequestDto): ApiResponse<RefreshTokenResponseDto>

    /**
     * The default argument lets Kotlin callers log out without building a body; Retrofit still
     * serializes the empty LogoutRequestDto as the request body.
     */
    @POST("auth/logout")
    suspend fun logout(@Body body: LogoutRequestDto = LogoutRequestDto()): ApiResponse<LogoutResponseDto>

    /**
     * GET and PATCH share the me path and both return MeResponseDto, so an update yields the
     * profile in the same shape as a read.
     */
    @GET("me")
    suspend fun getMe(): ApiResponse<MeResponseDto>

    @PATCH("me")
    suspend fun updateMe(@Body body: UpdateMeRequestDto): ApiResponse<MeResponseDto>

    /**
     * Reading and requesting deletion return the same status DTO, while cancel sends no body and
     * has its own response type.
     */
    @GET("account/deletion")
    suspend fun getAccountDeletion(): ApiResponse<DeletionStatusResponseDto>

    @POST("account/deletion/request")
    suspend fun requestAccountDeletion(@Body body: DeletionRequestBodyDto): ApiResponse<DeletionStatusResponseDto>

    @POST("account/deletion/cancel")
    suspend fun cancelAccountDeletion(): ApiResponse<DeletionCancelResponseDto>

    /**
     * Binding and unbinding use the same path and differ only by POST versus DELETE; unbinding
     * sends no body.
     */
    @POST("me/wechat/bind")
    suspend fun bindWechat(@Body body: WechatBindRequestDto): ApiResponse<WechatBindResponseDto>

    @DELETE("me/wechat/bind")
    suspend fun unbindWechat(): ApiResponse<WechatBindResponseDto>
}
