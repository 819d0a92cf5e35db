/*
 * Adds the app headers to every API request: the bearer access token when one is stored (except on
 * the sign-in endpoints, which must not carry a stale token), the app version and the platform.
 */
package com.brasarex.app.core.network

import com.brasarex.app.BuildConfig
import com.brasarex.app.core.datastore.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Response

@Singleton
class TokenInterceptor @Inject constructor(
    private val userPreferences: UserPreferences,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
            .header("X-App-Version", BuildConfig.VERSION_NAME)
            .header("X-Platform", "ANDROID")
        val token = userPreferences.accessToken
        if (!token.isNullOrBlank() && !isOpenPath(request.url.encodedPath)) {
            builder.header("Authorization", "Bearer $token")
        }
        return chain.proceed(builder.build())
    }

    private fun isOpenPath(path: String): Boolean =
        OPEN_PATHS.any { path.contains(it) }

    private companion object {
        val OPEN_PATHS = listOf(
            "/auth/login", "/auth/register", "/auth/captcha", "/auth/password/", "/auth/token/refresh",
        )
    }
}
