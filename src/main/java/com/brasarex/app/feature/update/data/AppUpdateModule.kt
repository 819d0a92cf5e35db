/*
 * Binds AppUpdateRepositoryImpl as the singleton implementation Hilt supplies wherever
 * AppUpdateRepository is injected.
 */
package com.brasarex.app.feature.update.data

import com.brasarex.app.feature.update.domain.AppUpdateRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class AppUpdateModule {
    @Binds
    @Singleton
    abstract fun bindAppUpdateRepository(impl: AppUpdateRepositoryImpl): AppUpdateRepository
}
