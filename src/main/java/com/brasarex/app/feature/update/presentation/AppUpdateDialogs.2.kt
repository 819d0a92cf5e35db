/*
 * Private composables that each render one string resource as a Text, sized as dialog titles, body
 * text and button labels.
 */
package com.brasarex.app.feature.update.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R

/**
 * The RowScope receiver means this and the other RowScope helpers can only be called inside a Row,
 * such as a button row.
 */
@Composable
private fun RowScope.UpdateLaterLabel() {
    Text(stringResource(R.string.update_later))
}

@Composable
private fun UpdateAvailableTitle() {
    Text(stringResource(R.string.update_available_title))
}

@Composable
private fun CheckLabel() {
    Text(stringResource(R.string.update_check))
}

@Composable
private fun RowScope.UpdateOkLabel() {
    Text(stringResource(R.string.update_ok))
}

/**
 * Shows the same string resource as UpdateAvailableTitle.
 */
@Composable
private fun UpdateAvailableDialogTitle() {
    Text(stringResource(R.string.update_available_title))
}

@Composable
private fun UnknownSourcesText() {
    Text(stringResource(R.string.update_unknown_sources))
}

@Composable
private fun RowScope.OpenSettingsLabel() {
    Text(stringResource(R.string.update_open_settings))
}

@Composable
private fun RowScope.CancelLabel() {
    Text(stringResource(R.string.action_cancel))
}
