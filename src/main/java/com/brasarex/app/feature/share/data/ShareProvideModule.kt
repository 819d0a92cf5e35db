/*
 * Builds the ShareApiService proxy once from the shared RetrofitClient. ShareRepositoryImpl then
 * receives this instance through its constructor.
 */
package com.brasarex.app.feature.share.data

import com.brasarex.app.core.network.RetrofitClient
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object ShareProvideModule {

    @Provides
    @Singleton
    fun provideShareApiService(retrofitClient: RetrofitClient): ShareApiService =
        retrofitClient.create(ShareApiService::class.java)
}
