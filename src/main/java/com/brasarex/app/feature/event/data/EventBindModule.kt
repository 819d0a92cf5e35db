/*
 * Hilt binds EventRepositoryImpl as the app-wide EventRepository, so anything that injects the
 * interface receives one shared singleton implementation.
 */
package com.brasarex.app.feature.event.data

import com.brasarex.app.feature.event.domain.EventRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class EventBindModule {

    @Binds
    @Singleton
    abstract fun bindEventRepository(
        impl: EventRepositoryImpl
    ): EventRepository
}
