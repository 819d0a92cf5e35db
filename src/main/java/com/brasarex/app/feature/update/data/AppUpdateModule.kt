/*
 * Binds AppUpdateRepositoryImpl as the singleton implementation Hilt supplies wherever
 * AppUpdateRepository is injected.
 */
package com.brasarex.app.feature.update.data

import com.brasarex.app.feature.update.domain.AppUpdateRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AppUpdateModule {
    @Binds
    @Singleton
    abstract fun bindAppUpdateRepository(impl: AppUpdateRepositoryImpl): AppUpdateRepository
}
