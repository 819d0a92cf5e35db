/*
 * The app-level Hilt module that the component lists. Every app-wide binding the graph uses comes
 * from NetworkModule, ImageModule and the @Inject constructors, so it contributes none.
 */
package com.brasarex.app.core.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule
