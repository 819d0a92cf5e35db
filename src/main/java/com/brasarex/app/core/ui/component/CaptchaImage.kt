/*
 * Shows a captcha picture decoded from a Base64 string and calls onRefresh when it is tapped.
 * Decoding is cached per input string, and when the string is null, blank or not a valid image,
 * nothing is drawn at all, not even a placeholder.
 */
package com.brasarex.app.core.ui.component

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

@Composable
fun CaptchaImage(
    imageBase64: String?,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on imageBase64, so the string is decoded again only when it changes, not on every
    // recomposition.
    val bitmap = remember(imageBase64) { decodeBase64Bitmap(imageBase64) }
    // A failed decode leaves this slot empty, so the caller sees no image and no size.
    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = modifier
                .width(96.dp)
                .height(40.dp)
                .clip(RoundedCornerShape(8.dp))
                .clickable { onRefresh() },
            contentScale = ContentScale.FillBounds,
        )
    }
}

/**
 * Returns null for null or blank input and for any decoding failure, so callers only ever need a
 * null check.
 */
private fun decodeBase64Bitmap(data: String?): Bitmap? {
    if (data.isNullOrBlank()) return null
    return try {
        // Strip an optional data-URI prefix ("data:image/...;base64,")
        val raw = data.substringAfter("base64,", data)
        val bytes = Base64.decode(raw, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    } catch (_: Exception) {
        null
    }
}
