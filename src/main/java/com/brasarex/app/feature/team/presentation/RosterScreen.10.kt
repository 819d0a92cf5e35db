/*
 * Private Compose building blocks for a team roster screen: a confirm and a cancel button for
 * unclaiming, a small centered card of title, name and status text, and two design-time previews.
 * Both buttons take the same unclaimLoading flag and are disabled while it is true. They take
 * their colors from the caller and pass them on to RowScope label helpers. The card instead reads
 * the current theme colors itself. The previews render inside SgTheme with fixed values and no-op
 * callbacks.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.sgColorsCurrent

@Composable
private fun UnclaimConfirmButton(
    onConfirmUnclaim: () -> Unit,
    unclaimLoading: Boolean,
    colors: SgColors,
) {
    // While unclaimLoading is true the button is disabled, so onConfirmUnclaim cannot fire again
    // while an unclaim is still in progress.
    TextButton(onClick = onConfirmUnclaim, enabled = !unclaimLoading) {
        UnclaimConfirmLabel(colors)
    }
}

@Composable
private fun RowScope.UnclaimConfirmLabel(colors: SgColors) {
    Text(stringResource(R.string.roster_unclaim), color = colors.accentRed)
}

@Composable
private fun UnclaimCancelButton(
    onDismiss: () -> Unit,
    unclaimLoading: Boolean,
    colors: SgColors,
) {
    // Cancel uses the same loading flag, so the dialog cannot be dismissed partway through an
    // unclaim.
    TextButton(onClick = onDismiss, enabled = !unclaimLoading) {
        UnclaimCancelLabel(colors)
    }
}

@Composable
private fun RowScope.UnclaimCancelLabel(colors: SgColors) {
    Text(stringResource(R.string.roster_unclaim_cancel), color = colors.neutral700)
}

@Composable
internal fun UnclaimCard(
    title: String,
    name: String,
    status: String,
) {
    val colors = sgColorsCurrent

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        Text(title, color = colors.neutral900, fontWeight = FontWeight.SemiBold, fontSize = 14.sp)
        // The name line is only shown when it adds something beyond the title.
        if (name.isNotBlank() && name != title) {
            // For example, with title "Sam" and name "Sam", or with a blank name, only the title
            // and status lines render; font sizes step down 14, 12 and 11 sp.
            Text(name, color = colors.neutral700, fontSize = 12.sp)
        }
        Text(status, color = colors.neutral500, fontSize = 11.sp)
    }
}

/**
 * The opt-in is required because PullToRefreshBox is experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
private fun RosterPreview() {
    SgTheme {
        Box(modifier = Modifier.fillMaxSize()) {
            // Refreshing is fixed at false and onRefresh does nothing, so the preview shows only
            // the idle state around an empty list.
            PullToRefreshBox(
                isRefreshing = false,
                onRefresh = {},
                modifier = Modifier.fillMaxSize(),
            ) {
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                }
            }
        }
    }
}

@Preview
@Composable
private fun EditMemberDialogPreview() {
    SgTheme {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The value is fixed and onValueChange ignores input, so typing in the preview never
            // changes the text.
            OutlinedTextField(
                value = "Sample Member",
                onValueChange = {},
                label = { Text("Member name") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
