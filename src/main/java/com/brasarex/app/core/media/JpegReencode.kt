/*
 * Re-encodes a picked image as JPEG at quality 92 for an upload. The decoded size is halved until
 * the bitmap fits in memory and its JPEG fits the upload limit, so a full-resolution camera photo
 * is scaled down instead of refused.
 */
package com.brasarex.app.core.media

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/** The decoded bitmap and its JPEG bytes, or null when the bytes hold no image or encoding fails. */
internal fun encodeJpegWithin(bytes: ByteArray, maxBytes: Long): Pair<Bitmap, ByteArray>? {
    var sampleSize = 1
    while (true) {
        val options = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val bitmap = try {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return null
        } catch (e: OutOfMemoryError) {
            null
        }
        if (bitmap != null) {
            val output = ByteArrayOutputStream()
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 92, output)) return null
            val jpeg = output.toByteArray()
            if (jpeg.size <= maxBytes) return bitmap to jpeg
            bitmap.recycle()
        }
        sampleSize *= 2
    }
}
