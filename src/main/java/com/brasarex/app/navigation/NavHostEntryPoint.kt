/*
 * Hilt entry point on the singleton component, letting code without constructor injection pull the
 * shared auth repository, session event bus and user preferences from the application graph.
 */
package com.brasarex.app.navigation

import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.SessionEventBus
import com.brasarex.app.feature.auth.domain.AuthRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface NavHostEntryPoint {
    fun authRepository(): AuthRepository
    fun sessionEventBus(): SessionEventBus
    fun userPreferences(): UserPreferences
}
