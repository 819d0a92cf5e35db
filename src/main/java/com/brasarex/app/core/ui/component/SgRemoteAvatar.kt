/*
 * Loads a remote avatar image through Coil and hands it to SgAvatar as an ImageBitmap, which is
 * null while the image loads or after a failure. SgRemoteAvatar decides whether the URL is
 * released yet through the loadRemote state, derives a square decode size from the avatar size,
 * and passes both to rememberCoilImageBitmap. That function restarts its fetch whenever the URL or
 * the size changes. The avatar is clickable only once a bitmap exists.
 */
package com.brasarex.app.core.ui.component

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Size
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/**
 * Multiplier from the on-screen pixel size to the decode size; for example, 36.dp at density 2.0
 * gives 72 px and a 216 px decode hint.
 */
private const val ListBitmapScale = 3

/**
 * Decodes the remote image at [size] × [ListBitmapScale] pixels.
 * With `deferLoad`, the remote load starts only after one yield.
 */
@Composable
fun SgRemoteAvatar(
    name: String,
    avatarUrl: String?,
    modifier: Modifier = Modifier,
    size: Dp = 36.dp,
    tone: SgAvatarTone? = SgAvatarTone.Home,
    showInitial: Boolean = true,
    shape: Shape = CircleShape,
    deferLoad: Boolean = false,
    onClick: (() -> Unit)? = null,
    contentDescription: String? = null,
) {
    // Starts true when loading is not deferred, so the first composition already passes the URL;
    // the keys reset it for a new URL or flag.
    var loadRemote by remember(avatarUrl, deferLoad) { mutableStateOf(!deferLoad) }
    LaunchedEffect(avatarUrl, deferLoad) {
        if (!deferLoad) {
            loadRemote = true
            return@LaunchedEffect
        }
        // Withholds the URL, then suspends once with yield, so the request begins on a later
        // resumption instead of during the effect's first step.
        loadRemote = false
        yield()
        loadRemote = true
    }
    val decodePx = with(LocalDensity.current) { size.roundToPx() }
    // A zero or negative pixel size becomes null, so the request gets no size bound.
    val decodeHint = (decodePx * ListBitmapScale).let { px -> if (px <= 0) null else px }
    val bitmap = rememberCoilImageBitmap(
        url = avatarUrl?.takeIf { loadRemote },
        decodeSizePx = decodeHint,
    )
    // Only clickable once an image has loaded.
    val clickableInteraction = onClick?.takeIf { bitmap != null }
    val clickModifier = if (clickableInteraction != null) {
        Modifier
            .clip(shape)
            .clickable(onClick = clickableInteraction)
            .semantics {
                role = Role.Button
                // A blank or null description is skipped and the semantics carry only the button
                // role.
                if (!contentDescription.isNullOrBlank()) {
                    this.contentDescription = contentDescription
                }
            }
    } else {
        Modifier
    }
    SgAvatar(
        name = name,
        modifier = modifier.then(clickModifier),
        size = size,
        tone = tone ?: SgAvatarTone.Home,
        imageBitmap = bitmap,
        showInitial = showInitial,
        shape = shape,
    )
}

@Composable
fun rememberCoilImageBitmap(url: String?, decodeSizePx: Int? = null): ImageBitmap? {
    // Keyed on URL and size, so a new pair starts with no image.
    var bitmap by remember(url, decodeSizePx) { mutableStateOf<ImageBitmap?>(null) }
    val context = LocalContext.current
    LaunchedEffect(url, decodeSizePx) {
        // Clears any earlier image so a stale avatar is not shown while the new one loads; a blank
        // URL leaves it null.
        bitmap = null
        val target = url.orEmpty().takeIf { it.isNotBlank() } ?: return@LaunchedEffect
        bitmap = withContext(Dispatchers.IO) {
            // Any exception during the request or conversion produces null instead of propagating.
            runCatching {
                // Hardware bitmaps are disabled so the result is a software bitmap that can be
                // converted to an ImageBitmap.
                val request = ImageRequest.Builder(context)
                    .data(target)
                    .allowHardware(false)
                    .apply {
                        if (decodeSizePx != null && decodeSizePx > 0) {
                            // The bound is square, with the same pixel count for width and height.
                            size(Size(decodeSizePx, decodeSizePx))
                        }
                    }
                    .build()
                // A non-success result, such as an error, casts to null and leaves no image.
                val result = Coil.imageLoader(context).execute(request) as? SuccessResult
                result?.drawable
                    ?.let { drawable ->
                        val rendered = when (drawable) {
                            is BitmapDrawable -> drawable.bitmap
                            else -> drawable.toBitmap()
                        }
                        rendered.asImageBitmap()
                    }
            }.getOrNull()
        }
    }
    return bitmap
}
