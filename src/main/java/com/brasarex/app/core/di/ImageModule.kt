/*
 * Builds the one app-wide Coil image loader. It runs on its own OkHttp client with fixed timeouts
 * and enables crossfade, a memory cache and a disk cache in the app cache directory.
 */
package com.brasarex.app.core.di

import android.content.Context
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
object ImageModule {
    @Provides @Singleton fun provideImageLoader(@ApplicationContext context: Context): ImageLoader {
        // A fresh client is built here rather than injected, so image requests never pass through
        // the app's token authenticator: 15 s to connect, 20 s per read or write.
        val client = OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).build()
        // The memory cache may take 20% of the memory Coil allows the app. The disk cache is
        // capped at 64 × 1024 × 1024 = 67,108,864 bytes.
        return ImageLoader.Builder(context).okHttpClient(client).crossfade(true).memoryCache { MemoryCache.Builder(context).maxSizePercent(0.20).build() }.diskCache { DiskCache.Builder().directory(File(context.cacheDir, "coil_image_cache")).maxSizeBytes(64L * 1024 * 1024).build() }.build()
    }
}
