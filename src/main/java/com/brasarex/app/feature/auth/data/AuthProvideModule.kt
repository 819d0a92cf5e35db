/*
 * Supplies one app-wide AuthApiService, created from the injected RetrofitClient, so every
 * injection point receives the same service instance.
 */
package com.brasarex.app.feature.auth.data

import com.brasarex.app.core.network.RetrofitClient

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AuthProvideModule {

    @Provides
    @Singleton
    fun provideAuthApiService(retrofitClient: RetrofitClient): AuthApiService {
        return retrofitClient.create(AuthApiService::class.java)
    }
}
