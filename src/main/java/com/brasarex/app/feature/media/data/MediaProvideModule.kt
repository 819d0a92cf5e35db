/*
 * Dagger module that supplies MediaApiService by having the shared RetrofitClient create an
 * implementation of the interface.
 */
package com.brasarex.app.feature.media.data

import com.brasarex.app.core.network.RetrofitClient
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object MediaProvideModule {

    /**
     * Scoped as a singleton, so every injection point gets the same service object.
     */
    @Provides
    @Singleton
    fun provideMediaApiService(retrofitClient: RetrofitClient): MediaApiService =
        retrofitClient.create(MediaApiService::class.java)
}
