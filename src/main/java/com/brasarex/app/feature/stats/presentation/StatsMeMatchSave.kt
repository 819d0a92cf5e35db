/*
 * Captures a Compose graphics layer as a bitmap on the Default dispatcher and saves it as a JPEG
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
    var ok = false
    withContext(Dispatchers.Default) {
        try {
            val full = layer.toImageBitmap().asAndroidBitmap()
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
