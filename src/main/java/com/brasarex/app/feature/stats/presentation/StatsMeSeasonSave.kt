/*
 * Saves a captured Compose graphics layer as a JPEG for the season stats screen, the same way as
 * the match save but naming the file by team id.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveSeasonImage(
    layer: GraphicsLayer,
    context: Context,
    state: StatsMeSeasonUiState,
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
            // With no stats loaded the team id falls back to 0, giving a name such as
            // sg-me-season-0.
            ok = GallerySave.saveJpeg(context, bm, "sg-me-season-${state.stats?.teamId ?: 0L}")
        } catch (_: Throwable) {
            ok = false
        }
    }
    // Cleared after the catch, so a failure still ends saving.
    saving.value = false
    onSaved(ok)
}
