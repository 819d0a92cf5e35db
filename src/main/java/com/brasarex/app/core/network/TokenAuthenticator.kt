/*
 * Answers a 401 from the API: it refreshes the token pair once on the separate refresh client and
 * retries the request with the new access token. When there is no refresh token, the request was
 * already retried, or the refresh is refused, the session is cleared and LoggedOut is sent, which
 * takes the user back to login.
 */
package com.brasarex.app.core.network

import com.brasarex.app.BuildConfig
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.auth.data.dto.RefreshTokenRequestDto
import com.brasarex.app.feature.auth.data.dto.RefreshTokenResponseDto
import com.google.gson.Gson
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route

@Singleton
class TokenAuthenticator @Inject constructor(
    private val userPreferences: UserPreferences,
    private val sessionEventBus: SessionEventBus,
    private val gson: Gson,
    @Named("refreshClient") private val refreshClient: OkHttpClient,
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return loggedOut()
        val sentToken = response.request.header("Authorization")?.removePrefix("Bearer ")
        synchronized(this) {
            val stored = userPreferences.accessToken
            // Another request refreshed meanwhile: retry with the token it stored.
            if (!stored.isNullOrBlank() && stored != sentToken) return withToken(response.request, stored)
            val refreshToken = userPreferences.refreshToken
            if (refreshToken.isNullOrBlank()) return loggedOut()
            val result = runCatching { refresh(refreshToken) }
            // A network failure is not a refusal: keep the session and let this request fail.
            if (result.exceptionOrNull() is IOException) return null
            val refreshed = result.getOrNull() ?: return loggedOut()
            userPreferences.saveTokens(refreshed.tokens.accessToken, refreshed.tokens.refreshToken)
            userPreferences.saveSessionScope(refreshed.sessionScope?.takeIf { it.isNotBlank() } ?: "FULL")
            return withToken(response.request, refreshed.tokens.accessToken)
        }
    }

    private fun refresh(refreshToken: String): RefreshTokenResponseDto? {
        val body = gson.toJson(
            RefreshTokenRequestDto(refreshToken, userPreferences.ensureDeviceId(), "ANDROID", BuildConfig.VERSION_NAME)
        ).toRequestBody("application/json; charset=utf-8".toMediaType())
        val request = Request.Builder()
            .url(RetrofitClient.baseUrl() + "auth/token/refresh")
            .header("X-App-Version", BuildConfig.VERSION_NAME)
            .header("X-Platform", "ANDROID")
            .post(body)
            .build()
        refreshClient.newCall(request).execute().use { resp ->
            val raw = resp.body?.string().orEmpty()
            if (!resp.isSuccessful || raw.isBlank()) return null
            val parsed: ApiResponse<RefreshTokenResponseDto> =
                gson.fromJson(raw, TypeTokenUtil.apiResponseOf(RefreshTokenResponseDto::class.java))
            return parsed.data?.takeIf { parsed.code == 0 }
        }
    }

    private fun withToken(request: Request, token: String): Request =
        request.newBuilder().header("Authorization", "Bearer $token").build()

    private fun loggedOut(): Request? {
        userPreferences.clearSession()
        sessionEventBus.tryEmit(SessionEvent.LoggedOut)
        return null
    }
}
