/*
 * Provides one MatchApiService per Dagger component, built by RetrofitClient.create from the
 * interface's Retrofit annotations.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.network.RetrofitClient

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object MatchProvideModule {
    @Provides
    @Singleton
    fun provideMatchApiService(retrofitClient: RetrofitClient): MatchApiService {
        return retrofitClient.create(MatchApiService::class.java)
    }
}
