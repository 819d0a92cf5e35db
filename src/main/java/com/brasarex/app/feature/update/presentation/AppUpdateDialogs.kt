/*
 * Shows the app-update flow's dialogs from an AppUpdateUiState, choosing one dialog for the
 * current prompt and showing nothing when no prompt is set. Button presses go back through the
 * onDismiss, onDownload and onOpenSettings callbacks, so the caller owns every state change. A
 * forced release removes every way to dismiss, and so does a running download on the notes dialog,
 * so the user can only go forward.
 */
package com.brasarex.app.feature.update.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.feature.update.domain.UpdateFailure
import com.brasarex.app.feature.update.domain.model.AppRelease

@Composable
fun AppUpdateDialogs(
    state: AppUpdateUiState,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onOpenSettings: () -> Unit
) {
    when (val prompt = state.prompt) {
        // No prompt means no dialog is composed at all.
        null -> Unit
        is UpdatePrompt.Notes -> NotesDialog(
            release = prompt.release,
            downloading = state.downloading,
            onDismiss = onDismiss,
            onDownload = onDownload
        )
        UpdatePrompt.UpToDate -> MessageDialog(stringResource(R.string.update_up_to_date), onDismiss)
        is UpdatePrompt.Failed -> MessageDialog(stringResource(prompt.reason.messageRes()), onDismiss)
        UpdatePrompt.NeedPermission -> PermissionDialog(
            force = state.available?.force == true,
            onDismiss = onDismiss,
            onOpenSettings = onOpenSettings
        )
    }
}

@Composable
private fun NotesDialog(
    release: AppRelease,
    downloading: Boolean,
    onDismiss: () -> Unit,
    onDownload: () -> Unit
) {
    // Back presses and outside taps are ignored while the release is forced or a download is
    // running, so the dialog cannot be lost mid-download.
    SgAlertDialog(
        onDismissRequest = { if (!release.force && !downloading) onDismiss() },
        title = { Text(stringResource(R.string.update_title)) },
        text = {
            Column(
                modifier = Modifier.heightIn(max = 240.dp).verticalScroll(rememberScrollState())
            ) {
                // Version name comes first, then one Text per changelog entry, inside a column
                // capped at 240dp that scrolls when longer.
                Text(release.versionName, fontSize = 14.sp)
                release.changelog.forEach { Text(it, fontSize = 14.sp) }
            }
        },
        confirmButton = {
            TextButton(onClick = onDownload, enabled = !downloading) {
                // While downloading, the disabled button reads as downloading instead of download,
                // so repeat taps cannot start a second download.
                Text(
                    stringResource(
                        if (downloading) R.string.update_downloading else R.string.update_download
                    )
                )
            }
        },
        dismissButton = if (release.force) {
            // A null dismissButton drops Cancel entirely, leaving download as the only exit for a
            // forced release.
            null
        } else {
            { TextButton(onClick = onDismiss, enabled = !downloading) { Text(stringResource(R.string.common_cancel)) } }
        }
    )
}

@Composable
private fun MessageDialog(message: String, onDismiss: () -> Unit) {
    // Plain messages are always dismissable, and OK, back and outside taps all call the same
    // onDismiss.
    SgAlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.update_title)) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_ok)) } }
    )
}

@Composable
private fun PermissionDialog(force: Boolean, onDismiss: () -> Unit, onOpenSettings: () -> Unit) {
    SgAlertDialog(
        onDismissRequest = { if (!force) onDismiss() },
        title = { Text(stringResource(R.string.update_title)) },
        text = { Text(stringResource(R.string.update_permission_needed)) },
        confirmButton = {
            TextButton(onClick = onOpenSettings) { Text(stringResource(R.string.update_open_settings)) }
        },
        dismissButton = if (force) {
            // Same rule as the notes dialog: forced updates get no Cancel, only the settings
            // button.
            null
        } else {
            { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } }
        }
    )
}

/**
 * Maps each failure to its message resource for the Failed prompt; for example, Signature shows
 * update_signature_mismatch.
 */
private fun UpdateFailure.messageRes(): Int = when (this) {
    UpdateFailure.Check -> R.string.update_check_failed
    UpdateFailure.Download -> R.string.update_download_failed
    UpdateFailure.InvalidUrl -> R.string.update_invalid_url
    UpdateFailure.NotNewer -> R.string.update_apk_not_newer
    UpdateFailure.InvalidApk -> R.string.update_apk_invalid
    UpdateFailure.Signature -> R.string.update_signature_mismatch
}
