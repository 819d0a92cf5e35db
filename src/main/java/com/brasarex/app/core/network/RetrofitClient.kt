/*
 * The one Retrofit instance of the app, on the main OkHttp client and the shared Gson. Its base URL
 * is the `api.base.url` system property when set (it points the app at another server, such as a
 * stand-in on this machine), else BuildConfig.API_BASE_URL.
 */
package com.brasarex.app.core.network

import com.brasarex.app.BuildConfig
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class RetrofitClient @Inject constructor(
    okHttpClient: OkHttpClient,
    gson: Gson,
) {
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(ApiResultCallAdapterFactory.create())
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        /** The API base URL, ending in "/": the `api.base.url` setting, else BuildConfig.API_BASE_URL. */
        fun baseUrl(): String =
            System.getProperty("api.base.url")?.takeIf { it.isNotBlank() } ?: BuildConfig.API_BASE_URL
    }
}
