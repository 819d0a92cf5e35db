/*
 * Exposes the network stack to Hilt as singletons. OkHttpProvider builds all three OkHttp clients,
 * and each injection site picks one by its @Named qualifier or by having none. Retrofit is taken
 * ready-made from RetrofitClient.
 */
package com.brasarex.app.core.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.brasarex.app.core.network.OkHttpProvider
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.core.network.TokenAuthenticator
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@Module
object NetworkModule {
    @Provides @Singleton fun provideGson(): Gson = GsonBuilder().create()
    /**
     * Consumers must ask for exactly "refreshClient". A mistyped or missing qualifier resolves to
     * the unqualified main client instead.
     */
    @Provides @Singleton @Named("refreshClient") fun provideRefreshOkHttpClient(okHttpProvider: OkHttpProvider): OkHttpClient = okHttpProvider.createRefreshClient()
    @Provides @Singleton @Named("ossUploadClient") fun provideOssUploadOkHttpClient(okHttpProvider: OkHttpProvider): OkHttpClient = okHttpProvider.createOssUploadClient()
    /**
     * This unqualified client is the only one handed the TokenAuthenticator here. It is what plain
     * OkHttpClient injections receive.
     */
    @Provides @Singleton fun provideOkHttpClient(okHttpProvider: OkHttpProvider, tokenAuthenticator: TokenAuthenticator): OkHttpClient = okHttpProvider.createMainClient(tokenAuthenticator)
    @Provides @Singleton fun provideRetrofit(retrofitClient: RetrofitClient): Retrofit = retrofitClient.retrofit
}
