/*
 * Runs the board save on Dispatchers.Default, then, back on the caller's context, clears the
 * saving flag and reports the result.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveAndNotify(
    onSaved: (Boolean) -> Unit,
    graphicsLayer: GraphicsLayer,
    context: Context,
    uiState: StatsBoardUiState,
    saving: MutableState<Boolean>,
) {
    val ok = withContext(Dispatchers.Default) { saveBoard(graphicsLayer, context, uiState) }
    // The flag is reset before onSaved, so the callback already sees saving as false.
    saving.value = false
    onSaved(ok)
}
