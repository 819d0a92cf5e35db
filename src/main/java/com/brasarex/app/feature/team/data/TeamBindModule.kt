/*
 * Tells Dagger to supply TeamRepositoryImpl wherever TeamRepository is injected, as one scoped
 * instance.
 */
package com.brasarex.app.feature.team.data

import com.brasarex.app.feature.team.domain.TeamRepository

import dagger.Binds
import dagger.Module

import javax.inject.Singleton

@Module
abstract class TeamBindModule {
    @Binds
    @Singleton
    abstract fun bindTeamRepository(impl: TeamRepositoryImpl): TeamRepository
}
