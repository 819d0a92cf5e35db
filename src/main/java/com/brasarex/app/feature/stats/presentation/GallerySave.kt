/*
 * Writes a Bitmap as a quality-95 JPEG into the shared image collection through the
 * ContentResolver. It inserts a row first, then streams the compressed bytes into it. On Android
 * 10 and later it then clears the pending flag so the finished image becomes visible. It returns
 * false if the insert, the stream or the compression fails, or if any resolver call throws; a row
 * already inserted is then deleted, so no empty pending entry is left behind.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import kotlin.io.use

/**
 * Save a bitmap into the public Gallery (MediaStore).
 * On Android 10+, uses Pictures/BrasaRex with IS_PENDING pattern.
 */
object GallerySave {

    /** Returns true if the image was written, false on failure. */
    fun saveJpeg(context: Context, bitmap: Bitmap, displayName: String): Boolean {
        val resolver = context.contentResolver
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "$displayName.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/BrasaRex")
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
        }
        // A null insert result means no row was created, so the method stops before anything is
        // written.
        val uri: Uri = resolver.insert(collection, values) ?: return false
        val saved = runCatching {
            // use closes the stream even if compress throws. A null stream or a false compress
            // result skips the rest of the work and makes the save fail.
            if (resolver.openOutputStream(uri)?.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                } != true) return@runCatching false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Clearing the values first means the update changes only IS_PENDING and does not
                // resend the name, type or path.
                values.clear()
                values.put(MediaStore.Images.Media.IS_PENDING, 0)
                resolver.update(uri, values, null, null)
            }
            // Exceptions thrown inside this block become false through getOrDefault.
            true
        }.getOrDefault(false)
        if (!saved) runCatching { resolver.delete(uri, null, null) }
        return saved
    }
}
