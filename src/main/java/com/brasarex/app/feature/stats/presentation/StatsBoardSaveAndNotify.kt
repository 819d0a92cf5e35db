/*
 * Runs the board save (its write on Dispatchers.Default), then, back on the caller's context,
 * clears the saving flag and reports the result.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.layer.GraphicsLayer

internal suspend fun saveAndNotify(
    onSaved: (Boolean) -> Unit,
    graphicsLayer: GraphicsLayer,
    context: Context,
    uiState: StatsBoardUiState,
    saving: MutableState<Boolean>,
) {
    val ok = saveBoard(graphicsLayer, context, uiState)
    // The flag is reset before onSaved, so the callback already sees saving as false.
    saving.value = false
    onSaved(ok)
}
