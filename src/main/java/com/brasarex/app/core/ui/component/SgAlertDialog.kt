/*
 * Material3's AlertDialog on the palette's card colour; the slots are passed through unchanged.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * Only containerColor gets a palette default. dismissButton, title and text default to null, so
 * Material3 leaves those slots out. onDismissRequest is called on a tap outside the dialog or on
 * back.
 */
@Composable
fun SgAlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    containerColor: Color = sgColorsCurrent.bgCard,
) {
    // Every argument is forwarded by name, so a caller's containerColor replaces the card colour.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = confirmButton,
        modifier = modifier,
        dismissButton = dismissButton,
        title = title,
        text = text,
        containerColor = containerColor,
    )
}
