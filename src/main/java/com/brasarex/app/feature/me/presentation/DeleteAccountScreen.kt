/*
 * Renders the account-deletion flow and picks one of four bodies from the status string in
 * DeleteAccountUiState. DeleteAccountRoute collects state from DeleteAccountViewModel, forwards
 * user actions to it, and turns the one-shot requestedDone and cancelledDone flags into navigation
 * callbacks after handing them back to the view model. DeleteAccountScreen is stateless: it shows
 * a spinner while loading, otherwise the status-specific content followed by any error with a
 * retry button. Previews feed fixed states into the screen to show the eligible, blocked and
 * pending layouts.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgPasswordField
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.feature.auth.domain.model.BlockingTeam

/**
 * Connects the stateless screen to the view model; the default argument obtains a Hilt-provided
 * instance, so callers normally pass only the navigation lambdas.
 */
@Composable
fun DeleteAccountRoute(
    onBack: () -> Unit,
    onOpenTeam: () -> Unit,
    onRequestedLogout: () -> Unit,
    onCancelledRestored: () -> Unit,
    viewModel: DeleteAccountViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting when the lifecycle falls below STARTED, so the
    // flags below are acted on only while the screen is visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    // Runs whenever requestedDone changes. The true value is handed back through
    // consumeRequestedDone before onRequestedLogout navigates away, so the event is handled once
    // per change rather than left set for later.
    LaunchedEffect(uiState.requestedDone) {
        if (uiState.requestedDone) {
            viewModel.consumeRequestedDone()
            onRequestedLogout()
        }
    }
    // Same pattern for a successful cancellation, which leads to onCancelledRestored instead of
    // logout.
    LaunchedEffect(uiState.cancelledDone) {
        if (uiState.cancelledDone) {
            viewModel.consumeCancelledDone()
            onCancelledRestored()
        }
    }

    // Method references keep the screen free of view-model types, so previews can call it with
    // plain lambdas.
    // A session that may only cancel its deletion has no other screen to go back to: leaving it
    // logs out.
    DeleteAccountScreen(
        uiState = uiState,
        onBack = if (uiState.restrictedSession) onRequestedLogout else onBack,
        onPasswordChange = viewModel::onPasswordChange,
        onRequest = viewModel::requestDeletion,
        onCancel = viewModel::cancelDeletion,
        onOpenTeam = onOpenTeam,
        onRetry = viewModel::refresh,
    )
}

/**
 * Everything shown comes from uiState and every action goes out through the lambdas; only the
 * outer Scaffold receives modifier.
 */
@Composable
fun DeleteAccountScreen(
    uiState: DeleteAccountUiState,
    onBack: () -> Unit,
    onPasswordChange: (String) -> Unit,
    onRequest: () -> Unit,
    onCancel: () -> Unit,
    onOpenTeam: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Zero content insets mean the Scaffold adds no system-bar padding of its own, so the padding
    // passed to content carries mainly the top bar height.
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(title = stringResource(R.string.delete_account_title), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        if (uiState.loading) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CircularProgressIndicator()
            }
            // Returning early from the content lambda hides the status content and the error block
            // while loading, so no error is shown under the spinner.
            return@Scaffold
        }

        // verticalScroll lets long rule texts and team lists scroll; spacedBy(12.dp) puts the gap
        // between every child, spacers included.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Spacer(Modifier.height(4.dp))

            // Status is matched as a raw string; any value other than the three listed, such as
            // ELIGIBLE in the preview, falls through to the password form.
            when (uiState.status) {
                "PENDING" -> PendingContent(state = uiState, onCancel = onCancel)
                "BLOCKED" -> BlockedContent(state = uiState, onOpenTeam = onOpenTeam)
                "COMPLETED" -> SgCard {
                    Text(
                        text = stringResource(R.string.delete_account_completed),
                        fontSize = 14.sp,
                        lineHeight = 22.sp,
                    )
                }
                else -> EligibleContent(
                    state = uiState,
                    onPasswordChange = onPasswordChange,
                    onRequest = onRequest,
                )
            }

            // A null or blank error shows nothing; a non-blank one adds the message and a retry
            // button wired to refresh, whatever the status.
            uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { error ->
                Text(
                    text = error,
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
                SgSecondaryButton(text = stringResource(R.string.delete_account_retry), onClick = onRetry)
            }

            // Bottom spacer keeps the last button clear of the screen edge when scrolled to the
            // end.
            Spacer(Modifier.height(24.dp))
        }
    }
}

/**
 * Form for an account that may request deletion: an explanation card, a password card, then the
 * request button.
 */
@Composable
private fun EligibleContent(
    state: DeleteAccountUiState,
    onPasswordChange: (String) -> Unit,
    onRequest: () -> Unit,
) {
    SgCard {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.delete_account_intro),
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )
            // coolingDays is inserted into the format string, so the hint matches the period the
            // state reports.
            Text(
                text = stringResource(R.string.delete_account_cooling_hint, state.coolingDays),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
            Text(
                text = stringResource(R.string.delete_account_rules),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
            Text(
                text = stringResource(R.string.delete_account_support_hint, "support@mail.example"),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 12.sp,
                lineHeight = 18.sp,
            )
        }
    }

    SgCard {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.delete_account_password_confirm),
                fontSize = 14.sp,
            )
            SgPasswordField(
                value = state.password,
                onValueChange = onPasswordChange,
                label = stringResource(R.string.delete_account_password_label),
            )
        }
    }

    // Enabled only when the password has non-blank text and no submission is in flight; a password
    // of only spaces keeps it disabled, and taps during submitting do not reach onRequest.
    SgPrimaryButton(
        text = stringResource(R.string.delete_account_request),
        onClick = onRequest,
        loading = state.submitting,
        enabled = state.password.isNotBlank() && !state.submitting,
    )
}

/**
 * Shown when teams prevent deletion; lists captained teams first, then teams where the user is
 * only a member, and offers navigation to team management.
 */
@Composable
private fun BlockedContent(
    state: DeleteAccountUiState,
    onOpenTeam: () -> Unit,
) {
    SgCard {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.delete_account_blocked_intro),
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )
            // The captain section appears only when at least one captained team is present.
            if (state.blockingCaptainTeams.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.delete_account_blocked_captain),
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
                TeamNameList(state.blockingCaptainTeams)
            }
            // A captained team can also appear among the active teams. Its id is removed from the
            // member list so each team is listed once, under captain. In the blocked preview team
            // 1 is in both lists, so only team 2 appears under member.
            val captainIds = state.blockingCaptainTeams.map { it.teamId }.toSet()
            val memberOnly = state.blockingActiveTeams.filter { it.teamId !in captainIds }
            if (memberOnly.isNotEmpty()) {
                Text(
                    text = stringResource(R.string.delete_account_blocked_member),
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
                TeamNameList(memberOnly)
            }
        }
    }

    // No loading or enabled state here, since the button only navigates.
    SgPrimaryButton(
        text = stringResource(R.string.delete_account_go_team),
        onClick = onOpenTeam,
    )
}

/**
 * Shown while a deletion request waits out its cooling period; the single action is cancelling it.
 */
@Composable
private fun PendingContent(
    state: DeleteAccountUiState,
    onCancel: () -> Unit,
) {
    SgCard {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = stringResource(R.string.delete_account_pending_intro, state.coolingDays),
                fontSize = 14.sp,
                lineHeight = 22.sp,
            )
            // executeAfter is optional: null or blank hides the line, otherwise the value is
            // shortened by formatIsoDisplay.
            state.executeAfter?.takeIf { it.isNotBlank() }?.let { raw ->
                Text(
                    text = stringResource(R.string.delete_account_execute_after, formatIsoDisplay(raw)),
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
            }
            Text(
                text = stringResource(R.string.delete_account_pending_rules),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
        }
    }

    // Disabled while cancelling, so repeated taps do not call onCancel again until the flag
    // clears.
    SgPrimaryButton(
        text = stringResource(R.string.delete_account_cancel),
        onClick = onCancel,
        loading = state.cancelling,
        enabled = !state.cancelling,
    )
}

@Composable
private fun TeamNameList(teams: List<BlockingTeam>) {
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        teams.forEach { team ->
            val name = team.teamName.ifBlank { stringResource(R.string.delete_account_team_unnamed) }
            Text(
                text = "· $name",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = 13.sp,
                lineHeight = 20.sp,
            )
        }
    }
}

/**
 * Turns an ISO-like date-time into date plus HH:mm by splitting at the first T and keeping five
 * characters after it. A value shaped YYYY-MM-DDTHH:MM:SS becomes YYYY-MM-DD HH:MM; seconds and
 * any offset are dropped, and no time-zone conversion happens.
 */
private fun formatIsoDisplay(raw: String): String {
    val trimmed = raw.trim()
    val tIndex = trimmed.indexOf('T')
    // indexOf returns -1 when there is no T, and 0 would leave an empty date part; both cases
    // return the trimmed text as is.
    if (tIndex <= 0) return trimmed
    val date = trimmed.substring(0, tIndex)
    val time = trimmed.substring(tIndex + 1).take(5)
    // take(5) yields fewer than five characters when the time is cut short, for example only an
    // hour, and then the whole trimmed value is shown instead of a partial time.
    return if (time.length == 5) "$date $time" else trimmed
}

/**
 * The password is filled in so the request button renders enabled.
 */
@Preview(name = "删除账号-可申请", showBackground = true)
@Composable
private fun DeleteAccountEligiblePreview() {
    SgTheme {
        DeleteAccountScreen(
            uiState = DeleteAccountUiState(
                status = "ELIGIBLE",
                coolingDays = 7,
                password = "Secret123!",
            ),
            onBack = {},
            onPasswordChange = {},
            onRequest = {},
            onCancel = {},
            onOpenTeam = {},
            onRetry = {},
        )
    }
}

/**
 * Both lists share team 1 to show the captain-over-member deduplication in BlockedContent.
 */
@Preview(name = "删除账号-已阻断", showBackground = true)
@Composable
private fun DeleteAccountBlockedPreview() {
    SgTheme {
        DeleteAccountScreen(
            uiState = DeleteAccountUiState(
                status = "BLOCKED",
                blockingCaptainTeams = listOf(
                    BlockingTeam(teamId = 1, teamName = "示例团队一"),
                ),
                blockingActiveTeams = listOf(
                    BlockingTeam(teamId = 1, teamName = "示例团队一"),
                    BlockingTeam(teamId = 2, teamName = "示例团队二"),
                ),
            ),
            onBack = {},
            onPasswordChange = {},
            onRequest = {},
            onCancel = {},
            onOpenTeam = {},
            onRetry = {},
        )
    }
}

/**
 * Supplies an executeAfter value so the preview exercises formatIsoDisplay.
 */
@Preview(name = "删除账号-待生效", showBackground = true)
@Composable
private fun DeleteAccountPendingPreview() {
    SgTheme {
        DeleteAccountScreen(
            uiState = DeleteAccountUiState(
                status = "PENDING",
                coolingDays = 7,
                executeAfter = "2026-07-18T10:00:00",
            ),
            onBack = {},
            onPasswordChange = {},
            onRequest = {},
            onCancel = {},
            onOpenTeam = {},
            onRetry = {},
        )
    }
}
