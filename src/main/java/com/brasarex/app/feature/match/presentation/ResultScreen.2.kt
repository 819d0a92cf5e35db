/*
 * Provides small pieces of the result screen: typed readers and writers over Compose state
 * holders, two callbacks that do nothing, a snackbar host and a top bar. The top bar's delete
 * action deletes nothing itself; it only sets the caller-owned confirmation flag to true while a
 * delete is allowed and not already running.
 */
package com.brasarex.app.feature.match.presentation

import android.graphics.Bitmap
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.accentRed

private fun noOpCallbackOne() = Unit

private fun noOpCallbackTwo() = Unit

private fun readIntState(state: MutableIntState): Int = state.intValue

private fun readFlagOne(state: MutableState<Boolean>): Boolean = state.value

/**
 * Assigning value notifies Compose, so composables that read this flag recompose with the new
 * value.
 */
internal fun writeFlagOne(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private fun readFlagTwo(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlagTwo(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun readBitmap(state: MutableState<Bitmap?>): Bitmap? = state.value

private fun readText(state: MutableState<String?>): String? = state.value

internal fun readFlagThree(state: MutableState<Boolean>): Boolean = state.value

internal fun writeFlagThree(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun writeBitmap(state: MutableState<Bitmap?>, value: Bitmap?) { state.value = value }

internal fun writeText(state: MutableState<String?>, value: String?) { state.value = value }

private fun readAbbrKind(state: MutableState<ResultAbbrKind?>): ResultAbbrKind? = state.value

/** The delete glyph of the top bar, tinted red. */
@Composable
private fun ResultDeleteIcon() {
    Icon(Icons.Filled.Delete, stringResource(R.string.match_cancel), tint = accentRed)
}

@Composable
internal fun ResultSnackbar(snackbar: SnackbarHostState) {
    // Displays whatever snackbar is shown through the given host state; nothing is queued here.
    SnackbarHost(hostState = snackbar)
}

@Composable
internal fun ResultTopBar(onBack: () -> Unit, state: ResultUiState, showConfirm: MutableState<Boolean>) {
    SgTopBar(title = stringResource(R.string.result_title), onBack = onBack, actions = {
        // Delete action is shown only when allowed; it asks for confirmation unless a delete is already running.
        if (state.canDelete) {
            // With canDelete and deleting both true, the button stays visible but disabled, and
            // the flag stays unchanged.
            IconButton(onClick = { if (!state.deleting) showConfirm.value = true }, enabled = !state.deleting) { ResultDeleteIcon() }
        }
    })
}
