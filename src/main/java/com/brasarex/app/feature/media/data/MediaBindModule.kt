/*
 * Dagger module that makes MediaRepositoryImpl the injected MediaRepository.
 */
package com.brasarex.app.feature.media.data

import com.brasarex.app.feature.media.domain.MediaRepository
import dagger.Binds
import dagger.Module
import javax.inject.Singleton

@Module
abstract class MediaBindModule {

    @Binds
    @Singleton
    abstract fun bindMediaRepository(
        impl: MediaRepositoryImpl,
    ): MediaRepository
}
