/*
 * Binds ShareRepositoryImpl as the one ShareRepository, so consumers of the interface get the
 * Retrofit-backed implementation.
 */
package com.brasarex.app.feature.share.data

import com.brasarex.app.feature.share.domain.ShareRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class ShareBindModule {

    @Binds
    @Singleton
    abstract fun bindShareRepository(impl: ShareRepositoryImpl): ShareRepository
}
