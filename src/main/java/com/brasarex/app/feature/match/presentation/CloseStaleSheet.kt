/*
 * Closes any open sheet other than the log once scoring is no longer allowed, and also clears
 * defence edit mode and the card being picked.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.MutableState

private fun closeStaleSheet(
    canScore: Boolean,
    sheet: MutableState<LiveSheet>,
    defEditMode: MutableState<Boolean>,
    pickingCard: MutableState<FieldPlayerCard?>,
) {
    // None and Log are left alone, so the log stays readable without scoring rights.
    if (!canScore && sheet.value != LiveSheet.None && sheet.value != LiveSheet.Log) {
        sheet.value = LiveSheet.None
        defEditMode.value = false
        pickingCard.value = null
    }
}
