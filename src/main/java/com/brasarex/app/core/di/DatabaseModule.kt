/*
 * The storage Hilt module that the component lists. The app keeps its local state in DataStore and
 * encrypted preferences (UserPreferences, an @Inject class), so it contributes no binding.
 */
package com.brasarex.app.core.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule
