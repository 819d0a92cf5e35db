/*
 * Renders a screen for choosing one team member from a candidate list and confirming a transfer to
 * that member. TransferCaptainRoute collects the view model's UI state, wires the load, select and
 * transfer methods in as callbacks, and calls onTransferred once the state reports the transfer
 * done. TransferCaptainScreen holds no state except a local flag for the confirmation dialog.
 * Everything else comes from TransferCaptainUiState: a spinner while loading, a full-screen error
 * when loading failed with no candidates, or otherwise the list, an inline error and a confirm
 * button. The button only opens the dialog, and the transfer itself starts from the dialog's
 * confirm action.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.component.ShareHubItem
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.feature.team.domain.model.TeamMember

@Composable
fun TransferCaptainRoute(
    onBack: () -> Unit,
    onTransferred: () -> Unit,
    viewModel: TransferCaptainViewModel = hiltViewModel(),
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The effect is keyed on the transferred flag, so it relaunches only when that value changes.
    // A false-to-true change calls onTransferred once, and recompositions with the same value do
    // nothing further.
    LaunchedEffect(uiState.transferred) { if (uiState.transferred) onTransferred() }
    TransferCaptainScreen(
        uiState = uiState,
        onBack = onBack,
        onRetry = viewModel::load,
        onSelect = viewModel::select,
        onConfirm = viewModel::transfer,
    )
}

@Composable
fun TransferCaptainScreen(
    uiState: TransferCaptainUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onSelect: (Long) -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var showConfirm by remember { mutableStateOf(false) }
    // The target is found by matching the selected id against the current candidates. It is null
    // when nothing is selected or the id is not in the list, which keeps the button disabled and
    // the dialog hidden.
    val target = uiState.candidates.firstOrNull { it.membershipId == uiState.selectedMembershipId }

    Scaffold(
        modifier = modifier,
        topBar = {
            SgTopBar(
                title = stringResource(R.string.team_transfer_captain),
                onBack = onBack,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        when {
            // Branch order matters: loading wins over everything. The full-screen error appears
            // only when there are no candidates, so a failure after candidates exist falls through
            // to the list and shows inline below it.
            uiState.loading -> Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator(modifier = Modifier.padding(24.dp))
            }
            uiState.errorMessage != null && uiState.candidates.isEmpty() ->
                ErrorView(
                    message = uiState.errorMessage,
                    modifier = Modifier.fillMaxSize().padding(padding),
                    onRetry = onRetry,
                )
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    text = stringResource(R.string.team_transfer_pick_hint),
                    color = neutral500,
                    fontSize = 13.sp,
                )
                // An empty list without an error shows this card instead of rows. Since target can
                // then never resolve, the confirm button stays disabled.
                if (uiState.candidates.isEmpty()) {
                    SgCard {
                        Text(
                            text = stringResource(R.string.team_transfer_no_candidates),
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                    }
                } else {
                    SgCard(padding = 16.dp) {
                        Column {
                            uiState.candidates.forEachIndexed { index, candidate ->
                                if (index > 0) HorizontalDivider(color = neutral200)
                                // Selection only changes the supporting text colour, from
                                // neutral500 to brandDark. Tapping any row reports its
                                // membershipId to onSelect.
                                val selected = candidate.membershipId == uiState.selectedMembershipId
                                // The label uses rosterName if it is not blank, then
                                // boundDisplayName, then the unnamed string. Only rosterName is
                                // checked for blankness, so rosterName "  " with boundDisplayName
                                // null shows the unnamed label. Jersey "10" becomes "#10", and a
                                // blank or null jersey gives no supporting text.
                                ShareHubItem(
                                    title = candidate.rosterName?.takeIf { it.isNotBlank() }
                                        ?: candidate.boundDisplayName
                                        ?: stringResource(R.string.team_member_unnamed),
                                    supporting = candidate.jerseyNumber?.takeIf { it.isNotBlank() }?.let { "#$it" },
                                    supportingColor = if (selected) brandDark else neutral500,
                                    showChevron = false,
                                    contentPadding = PaddingValues(
                                        top = if (index == 0) 0.dp else 13.dp,
                                        bottom = if (index == uiState.candidates.lastIndex) 0.dp else 13.dp,
                                    ),
                                    onClick = { onSelect(candidate.membershipId) },
                                )
                            }
                        }
                    }
                }
                // This inline error shows only when the message is not null or blank and
                // candidates exist, which is the case the full-screen branch does not cover.
                if (!uiState.errorMessage.isNullOrBlank() && uiState.candidates.isNotEmpty()) {
                    Text(
                        text = uiState.errorMessage,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                    )
                }
                Text(
                    text = stringResource(R.string.team_transfer_effects),
                    color = neutral500,
                    fontSize = 12.sp,
                )
                // Pressing the button only sets showConfirm. It is enabled once a target resolves,
                // and it shows progress while transferring is true, because the dialog has already
                // closed by then.
                SgPrimaryButton(
                    text = stringResource(R.string.team_transfer_confirm),
                    onClick = { showConfirm = true },
                    enabled = target != null,
                    loading = uiState.transferring,
                )
            }
        }
    }

    // The dialog sits outside the Scaffold content so it overlays any branch. It needs both the
    // local flag and a resolved target to appear.
    if (showConfirm && target != null) {
        // Unlike the list label, this name falls back to an empty string rather than the unnamed
        // text when neither name is usable.
        val name = target.rosterName?.takeIf { it.isNotBlank() } ?: target.boundDisplayName.orEmpty()
        // While a transfer runs, outside dismissal and both buttons are blocked. Confirm clears
        // showConfirm before calling onConfirm, so the dialog closes at once and progress shows on
        // the primary button.
        SgAlertDialog(
            onDismissRequest = { if (!uiState.transferring) showConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = { showConfirm = false; onConfirm() },
                    enabled = !uiState.transferring,
                ) { Text(stringResource(R.string.team_transfer_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { showConfirm = false }, enabled = !uiState.transferring) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
            title = { Text(stringResource(R.string.team_transfer_captain)) },
            text = { Text(stringResource(R.string.team_transfer_confirm_message, name)) },
        )
    }
}

/**
 * The preview has one candidate that is also selected, so the row uses the selected colour and the
 * confirm button is enabled.
 */
@Preview(showBackground = true)
@Composable
private fun TransferCaptainPreview() {
    SgTheme {
        TransferCaptainScreen(
            uiState = TransferCaptainUiState(
                loading = false,
                candidates = listOf(
                    TeamMember(
                        membershipId = 3L, userId = 2L, boundDisplayName = "Sample Player",
                        rosterName = "Sample Player", jerseyNumber = "10",
                    ),
                ),
                selectedMembershipId = 3L,
            ),
            onBack = {}, onRetry = {}, onSelect = {}, onConfirm = {},
        )
    }
}
