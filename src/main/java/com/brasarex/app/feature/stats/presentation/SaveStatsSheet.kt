/*
 * Captures the drawn stats sheet as a bitmap and, on a background dispatcher, saves it to the
 * gallery as a JPEG named after the match id. It then clears the saving flag and reports whether
 * the save worked.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveStatsSheet(
    onSaved: (Boolean) -> Unit,
    graphicsLayer: GraphicsLayer,
    context: Context,
    uiState: StatsSheetUiState,
    saving: MutableState<Boolean>,
) {
    // The layer is read on the caller's (UI) thread, where it is recorded on every draw; only the
    // encoding and the write run on the background dispatcher. A failed read gives null here.
    val image = runCatching { graphicsLayer.toImageBitmap() }.getOrNull()
    val success =
        withContext(Dispatchers.Default) {
            // Any exception during capture or save becomes false, so onSaved always receives a
            // result.
            runCatching {
                val bitmap =
                    image!!
                        .asAndroidBitmap()
                        .copy(Bitmap.Config.ARGB_8888, false)
                GallerySave.saveJpeg(context, bitmap, "sg-sheet-${uiState.matchId}")
            }.getOrDefault(false)
        }
    // Runs back on the caller's context after the work, whether or not the save succeeded.
    saving.value = false
    onSaved(success)
}
