/*
 * Fetches a remote image through the injected Coil ImageLoader and returns it as a Bitmap, or null
 * on any failure. The single suspend method moves to the IO dispatcher, builds a request with
 * hardware bitmaps turned off, and converts whatever drawable comes back.
 */
package com.brasarex.app.core.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class RemoteImageLoader @Inject constructor(
    @ApplicationContext private val context: Context,
    private val imageLoader: ImageLoader
) {

    suspend fun loadBitmap(url: String?): Bitmap? {
        // Null, empty or whitespace-only URLs return null before any request is built.
        if (url.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            // runCatching with getOrNull turns any exception thrown while loading or converting
            // into a null result.
            runCatching {
                val request = ImageRequest.Builder(context)
                    .data(url)
                    .allowHardware(false)
                    .build()
                // An error result, or anything else that is not a SuccessResult, ends the block
                // with null.
                val result = imageLoader.execute(request) as? SuccessResult ?: return@runCatching null
                // A BitmapDrawable hands back its own bitmap; any other drawable is rasterized
                // with toBitmap.
                when (val drawable = result.drawable) {
                    is BitmapDrawable -> drawable.bitmap
                    null -> null
                    else -> drawable.toBitmap()
                }
            }.getOrNull()
        }
    }
}
