/*
 * Any exception other than cancellation while capturing or saving is caught by runCatching and
 * reported as false instead of propagating to the caller; cancellation still propagates.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 把打者榜單 GraphicsLayer 截圖存到圖庫，回傳是否成功。 */
internal suspend fun saveBoard(
    graphicsLayer: GraphicsLayer,
    context: Context,
    uiState: StatsBoardUiState,
): Boolean = runCatching {
    // The captured layer is converted to a non-mutable ARGB_8888 copy before it is encoded. The
    // layer is read on the caller's (UI) thread, where it is recorded; the write runs on Default.
    val bitmap = graphicsLayer.toImageBitmap().asAndroidBitmap().copy(Bitmap.Config.ARGB_8888, false)
    // With no board loaded, the file name becomes sg-board-0.
    withContext(Dispatchers.Default) { GallerySave.saveJpeg(context, bitmap, "sg-board-${uiState.board?.teamId ?: 0L}") }
}.getOrElse { if (it is CancellationException) throw it else false }
