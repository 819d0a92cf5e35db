/*
 * Captures a Compose graphics layer as a bitmap and, on the Default dispatcher, saves it as a JPEG
 * named after the match id.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveMatchImage(
    layer: GraphicsLayer,
    context: Context,
    state: StatsMeMatchUiState,
    saving: MutableState<Boolean>,
    onSaved: (Boolean) -> Unit,
) {
    // The layer is read on the caller's (UI) thread, where it is recorded on every draw; only the
    // encoding and the write run on the background dispatcher. A failed read gives null here.
    val image = runCatching { layer.toImageBitmap() }.getOrNull()
    var ok = false
    withContext(Dispatchers.Default) {
        try {
            val full = image!!.asAndroidBitmap()
            val bm = full.copy(Bitmap.Config.ARGB_8888, false)
            ok = GallerySave.saveJpeg(context, bm, "sg-me-match-${state.matchId}")
        } catch (_: Throwable) {
            ok = false
        }
    }
    // Runs on the caller's dispatcher after any thrown error has been caught, so the saving flag
    // clears before onSaved gets the result, false on failure.
    saving.value = false
    onSaved(ok)
}
