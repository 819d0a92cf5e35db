/*
 * Shows a modal bottom sheet of full-width text rows: a prominent share-link row, an optional
 * save-image row and a muted cancel row, with dividers between them. ShareOptionsSheet decides
 * which rows appear and wraps the caller's callbacks. SheetAction draws each row as a centered,
 * clickable label whose style comes from its emphasize and muted flags.
 */
package com.brasarex.app.feature.share.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900

/**
 * Bottom sheet offering to share a link, optionally to save an image, or to cancel.
 * Each action dismisses the sheet before running.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShareOptionsSheet(
    onDismiss: () -> Unit,
    onShareLink: () -> Unit,
    onSaveImage: (() -> Unit)? = null,
) {
    // With skipPartiallyExpanded set to true, the sheet opens fully expanded instead of stopping
    // at half height. A swipe down or a scrim tap reaches onDismiss through onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = bgCard,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            SheetAction(stringResource(R.string.share_sheet_link), {
                // Because onDismiss runs first, any state the caller clears on dismiss is already
                // cleared when onShareLink runs.
                onDismiss()
                onShareLink()
            }, emphasize = true)
            // The save action is only shown when a handler is supplied.
            if (onSaveImage != null) {
                // The divider sits inside the null check, so a sheet without onSaveImage shows
                // share, one divider and cancel, with no doubled line.
                HorizontalDivider(color = neutral200)
                SheetAction(stringResource(R.string.stats_sheet_save), {
                    onDismiss()
                    onSaveImage()
                })
            }
            HorizontalDivider(color = neutral200)
            // Cancel gets onDismiss directly, so tapping it only closes the sheet.
            SheetAction(stringResource(R.string.share_sheet_cancel), onDismiss, muted = true)
        }
    }
}

@Composable
private fun SheetAction(text: String, onClick: () -> Unit, emphasize: Boolean = false, muted: Boolean = false) {
    // Muted is checked before emphasize, so a row with both flags is neutral500 in color but
    // SemiBold in weight.
    Text(
        text = text,
        color = if (muted) neutral500 else if (emphasize) neutral900 else neutral700,
        fontSize = 16.sp,
        fontWeight = if (emphasize) FontWeight.SemiBold else FontWeight.Medium,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 16.dp),
    )
}
