/*
 * Makes Dagger inject MatchRepositoryImpl, one instance per component, wherever MatchRepository is
 * requested.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.feature.match.domain.MatchRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class MatchBindModule {
    @Binds
    @Singleton
    abstract fun bindMatchRepository(impl: MatchRepositoryImpl): MatchRepository
}
