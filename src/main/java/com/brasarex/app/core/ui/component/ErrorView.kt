/*
 * A centred error message with a retry button below it. A null message shows the generic network
 * error text.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * Draws the message above a retry button, both centred horizontally. The caller's onRetry goes to
 * the button unchanged, so the caller decides what a retry reloads.
 */
@Composable
fun ErrorView(
    message: String?,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit,
) {
    // spacedBy with CenterVertically puts 12dp between the text and the button. It also centres
    // the two as a group when the column is taller than they are.
    Column(
        modifier = modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message ?: stringResource(R.string.error_network),
            color = sgColorsCurrent.neutral500,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        // The retry label comes from resources, so across callers only the message and the handler
        // vary.
        SgSecondaryButton(text = stringResource(R.string.common_retry), onClick = onRetry, fillMaxWidth = false)
    }
}
