/*
 * Renders the scorecard graphics layer to a bitmap and, off the main thread, saves it to the
 * gallery as a JPEG. It then clears the caller's saving flag and reports the result.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveScorecard(
    graphicsLayer: GraphicsLayer,
    context: Context,
    uiState: StatsScorecardUiState,
    saving: MutableState<Boolean>,
    onSaved: (Boolean) -> Unit,
) {
    // The layer is read on the caller's (UI) thread, where it is recorded on every draw; only the
    // encoding and the write run on the background dispatcher. A failed read gives null here.
    val image = runCatching { graphicsLayer.toImageBitmap() }.getOrNull()
    val saved = withContext(Dispatchers.Default) {
        // Any exception during capture or save turns into false instead of propagating.
        runCatching {
            val softwareBitmap = image!!.asAndroidBitmap()
            // The bitmap that gets saved is an immutable ARGB_8888 copy, whatever config the
            // layer's bitmap had.
            val safeBitmap = softwareBitmap.copy(Bitmap.Config.ARGB_8888, false)
            GallerySave.saveJpeg(
                context = context,
                bitmap = safeBitmap,
                displayName = "sg-scorecard-${uiState.matchId}",
            )
        }.getOrDefault(false)
    }
    // This runs back on the caller's dispatcher after the save finishes, whether or not it
    // succeeded.
    saving.value = false
    onSaved(saved)
}
