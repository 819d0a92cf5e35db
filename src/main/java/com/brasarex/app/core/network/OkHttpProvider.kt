/*
 * Builds the three OkHttp clients: the main API client (app headers plus the token authenticator),
 * the refresh client (no authenticator, so a 401 on refresh cannot recurse, and no stale token),
 * and the upload client for pre-signed storage URLs (no app headers, which would break the
 * signature, and a longer write timeout).
 */
package com.brasarex.app.core.network

import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Singleton
class OkHttpProvider @Inject constructor(
    private val tokenInterceptor: TokenInterceptor,
) {
    fun createMainClient(authenticator: TokenAuthenticator): OkHttpClient = base()
        .addInterceptor(tokenInterceptor)
        .authenticator(authenticator)
        .build()

    fun createRefreshClient(): OkHttpClient = base().build()

    fun createOssUploadClient(): OkHttpClient = base()
        .writeTimeout(120, TimeUnit.SECONDS)
        .build()

    private fun base(): OkHttpClient.Builder = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
}
