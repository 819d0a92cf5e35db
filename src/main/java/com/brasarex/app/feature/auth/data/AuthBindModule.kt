/*
 * Tells Hilt to satisfy every AuthRepository injection with one app-wide AuthRepositoryImpl, so
 * all callers get the same instance.
 */
package com.brasarex.app.feature.auth.data

import com.brasarex.app.feature.auth.domain.AuthRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthBindModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository
}
