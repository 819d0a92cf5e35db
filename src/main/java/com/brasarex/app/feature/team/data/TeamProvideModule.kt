/*
 * Gives Dagger one singleton-scoped TeamApiService, built by passing the interface class to
 * RetrofitClient.create.
 */
package com.brasarex.app.feature.team.data

import com.brasarex.app.core.network.RetrofitClient

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
object TeamProvideModule {
    @Provides
    @Singleton
    fun provideTeamApiService(retrofitClient: RetrofitClient): TeamApiService =
        retrofitClient.create(TeamApiService::class.java)
}
