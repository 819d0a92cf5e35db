/*
 * Supplies EventApiService by having the injected RetrofitClient generate an implementation of the
 * interface, scoped as a singleton so every injection shares one instance.
 */
package com.brasarex.app.feature.event.data

import com.brasarex.app.core.network.RetrofitClient

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object EventProvideModule {

    @Provides
    @Singleton
    fun provideEventApiService(retrofitClient: RetrofitClient): EventApiService =
        retrofitClient.create(EventApiService::class.java)
}
