/*
 * Shows the board for one event and handles its captain actions. EventBoardRoute collects the view
 * model's state and turns two one-shot flags, cancelled and confirmedMatchId, into navigation. It
 * passes the view model's actions into the stateless EventBoardScreen. The screen shows a
 * skeleton, an error view or a scrolling board with going, leave and, for captains only, silent
 * lists. Cancelling the event and confirming the roster each go through a dialog held in local
 * state, and controls are disabled while uiState.acting is true. Helpers map status strings to
 * localized labels and trim timestamps to the minute.
 */
package com.brasarex.app.feature.event.presentation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgPrimaryButton
import com.brasarex.app.core.ui.component.SgSecondaryButton
import com.brasarex.app.core.ui.component.SgTag
import com.brasarex.app.core.ui.component.SgTagStyle
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.event.domain.model.EventDetail
import com.brasarex.app.feature.event.domain.model.EventSignup
import com.brasarex.app.feature.event.domain.model.SilentMember

/** 場次佈告欄（報名狀態／結構性資格／領隊選召／凍結）。 */
@Composable
fun EventBoardRoute(
    onBack: () -> Unit,
    onOpenLineup: (Long) -> Unit,
    viewModel: EventBoardViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // updates sent while the screen is in the background arrive when it returns.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // The effect is keyed on the flag, so it runs each time cancelled changes. It consumes the
    // flag before navigating back, so a later run with the same view model does not see true again
    // and navigate a second time.
    LaunchedEffect(state.cancelled) {
        if (state.cancelled) {
            viewModel.consumeCancelled()
            onBack()
        }
    }
    // The same one-shot pattern applies to roster confirmation. A non-null match id is cleared in
    // the view model first and then opens the lineup for that id.
    LaunchedEffect(state.confirmedMatchId) {
        state.confirmedMatchId?.let { matchId ->
            viewModel.consumeConfirmed()
            onOpenLineup(matchId)
        }
    }

    // The copy lambda reads mpPath from the state current at click time. It does nothing when the
    // path is null or blank. markPathCopied is called only after the text has been put on the
    // clipboard.
    EventBoardScreen(
        uiState = state,
        onBack = onBack,
        onRetry = viewModel::refresh,
        onToggleSignup = viewModel::toggleSignup,
        onSelectAllEligible = viewModel::selectAllEligible,
        onCopyMpPath = {
            val path = state.board?.event?.mpPath
            if (!path.isNullOrBlank()) {
                copyBoardText(context, path)
                viewModel.markPathCopied()
            }
        },
        onCancelEvent = viewModel::cancelEvent,
        onConfirmRoster = viewModel::confirmRoster,
        onOpenLineup = onOpenLineup,
        onClearInfo = viewModel::clearInfo,
    )
}

@Composable
fun EventBoardScreen(
    uiState: EventBoardUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onToggleSignup: (Long, Boolean) -> Unit,
    onSelectAllEligible: () -> Unit,
    onCopyMpPath: () -> Unit,
    onCancelEvent: () -> Unit,
    onConfirmRoster: () -> Unit,
    onOpenLineup: (Long) -> Unit,
    onClearInfo: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Dialog visibility uses remember rather than rememberSaveable, so an open dialog closes on a
    // configuration change.
    var showCancelDialog by remember { mutableStateOf(false) }
    var showConfirmDialog by remember { mutableStateOf(false) }

    val board = uiState.board
    val event = board?.event

    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(title = stringResource(R.string.event_board_title), onBack = onBack) },
        containerColor = MaterialTheme.colorScheme.background,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
    ) { padding ->
        when {
            // The skeleton shows only on the first load. A refresh while a board already exists
            // keeps the old board on screen.
            uiState.loading && board == null -> SgListSkeleton(modifier = Modifier.fillMaxSize().padding(padding))
            // With no board and no load in progress, the error view shows the view model's
            // message, or a generic one when that message is null, and offers a retry.
            board == null -> ErrorView(
                message = uiState.errorMessage ?: stringResource(R.string.event_board_load_failed),
                modifier = Modifier.fillMaxSize().padding(padding),
                onRetry = onRetry,
            )
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Once a board exists, error and info messages appear as small inline text above
                // it instead of replacing it. Blank messages are skipped. After a failed action
                // (a stale version, say) the retry reloads the board.
                uiState.errorMessage?.takeIf { it.isNotBlank() }?.let { message ->
                    Text(
                        text = message,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 12.sp,
                    )
                    TextButton(onClick = onRetry, enabled = !uiState.loading) {
                        Text(stringResource(R.string.common_retry))
                    }
                }
                uiState.infoMessage?.takeIf { it.isNotBlank() }?.let { message ->
                    Text(
                        text = message,
                        color = brand,
                        fontSize = 12.sp,
                    )
                }

                // In this branch board is non-null. The assertion lets the rest of the column use
                // event without further null checks.
                EventBoardHeader(event!!)

                // The copy button appears only for an OPEN event with a non-blank path.
                // onClearInfo runs first so an older info message is removed before the copy
                // result is reported.
                event.mpPath?.takeIf { it.isNotBlank() }?.let { path ->
                    if (event.status == "OPEN") {
                        SgSecondaryButton(
                            text = stringResource(R.string.event_board_copy_mp),
                            onClick = {
                                onClearInfo()
                                onCopyMpPath()
                            },
                            enabled = !uiState.acting,
                        )
                    }
                }

                // The section title counts the going list itself, not the header's
                // event.goingCount.
                BoardSection(title = stringResource(R.string.event_board_going, board.going.size)) {
                    if (board.going.isEmpty()) {
                        EmptyHint(stringResource(R.string.event_board_going_empty))
                    } else {
                        board.going.forEach { signup ->
                            val eligible = signup.eligibilityStatus == "ELIGIBLE"
                            // A checkbox appears only when all three conditions hold. For example,
                            // a captain on an OPEN event gets a checkbox on an ELIGIBLE row, but
                            // not on an INJURED row or on any row once the status changes.
                            val selectable = uiState.isCaptain && event.status == "OPEN" && eligible
                            SignupRow(
                                signup = signup,
                                selectable = selectable,
                                selected = uiState.selectedSignupIds.contains(signup.signupId),
                                onToggle = { checked -> onToggleSignup(signup.signupId, checked) },
                            )
                        }
                    }
                }

                // Leave rows are always read-only, so the default no-op onToggle is never reached.
                BoardSection(title = stringResource(R.string.event_board_leave, board.leave.size)) {
                    if (board.leave.isEmpty()) {
                        EmptyHint(stringResource(R.string.event_board_section_empty))
                    } else {
                        board.leave.forEach { signup ->
                            SignupRow(signup = signup, selectable = false, selected = false)
                        }
                    }
                }

                // Silent members are listed only for captains.
                if (uiState.isCaptain) {
                    BoardSection(title = stringResource(R.string.event_board_silent, board.silent.size)) {
                        if (board.silent.isEmpty()) {
                            EmptyHint(stringResource(R.string.event_board_section_empty))
                        } else {
                            board.silent.forEach { member -> SilentRow(member) }
                        }
                    }
                }

                // Select-all and confirm appear only when at least one going signup is eligible.
                // Confirm is also disabled until something is selected, and its label shows the
                // count, for example 3 when three rows are checked. Cancel is offered to captains
                // on any OPEN event, whatever the eligible count.
                if (uiState.isCaptain && event.status == "OPEN") {
                    if (board.eligibleGoingCount > 0) {
                        TextButton(onClick = onSelectAllEligible) {
                            Text(stringResource(R.string.event_board_select_all))
                        }
                        SgPrimaryButton(
                            text = stringResource(R.string.event_board_confirm, uiState.selectedSignupIds.size),
                            onClick = { showConfirmDialog = true },
                            loading = uiState.acting,
                            enabled = !uiState.acting && uiState.selectedSignupIds.isNotEmpty(),
                        )
                    }
                    SgSecondaryButton(
                        text = stringResource(R.string.event_board_cancel),
                        onClick = { showCancelDialog = true },
                        enabled = !uiState.acting,
                    )
                }

                // The lineup button needs both the confirmed status and a match id. The click
                // re-reads matchId through let, so onOpenLineup only ever receives a non-null id.
                if (event.status == "ROSTER_CONFIRMED" && event.matchId != null) {
                    SgPrimaryButton(
                        text = stringResource(R.string.event_board_open_lineup),
                        onClick = { event.matchId?.let(onOpenLineup) },
                    )
                }

                Spacer(Modifier.height(24.dp))
            }
        }
    }

    // Dismissing by tapping outside is ignored while an action runs. Confirming hides the dialog
    // before calling onCancelEvent, so the result arrives with the dialog already closed.
    if (showCancelDialog) {
        SgAlertDialog(
            onDismissRequest = { if (!uiState.acting) showCancelDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showCancelDialog = false
                        onCancelEvent()
                    },
                    enabled = !uiState.acting,
                ) { Text(stringResource(R.string.event_board_cancel)) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showCancelDialog = false },
                    enabled = !uiState.acting,
                ) { Text(stringResource(R.string.group_common_cancel)) }
            },
            title = { Text(stringResource(R.string.event_board_cancel_title)) },
            text = { Text(stringResource(R.string.event_board_cancel_message)) },
        )
    }

    // The confirm message reads the selection count at composition time, so it matches the number
    // shown on the confirm button.
    if (showConfirmDialog) {
        SgAlertDialog(
            onDismissRequest = { if (!uiState.acting) showConfirmDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showConfirmDialog = false
                        onConfirmRoster()
                    },
                    enabled = !uiState.acting,
                ) { Text(stringResource(R.string.event_board_confirm_action)) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showConfirmDialog = false },
                    enabled = !uiState.acting,
                ) { Text(stringResource(R.string.group_common_cancel)) }
            },
            title = { Text(stringResource(R.string.event_board_confirm_title)) },
            text = {
                Text(stringResource(R.string.event_board_confirm_message, uiState.selectedSignupIds.size))
            },
        )
    }
}

/**
 * The header card shows a status tag and the event type on one row, then the title, the start time
 * with venue, and the going/leave counts from the event itself.
 */
@Composable
private fun EventBoardHeader(event: EventDetail) {
    SgCard(
        padding = 12.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An OPEN event keeps the Live style even after its deadline has passed; only the
            // label changes. Statuses other than OPEN and ROSTER_CONFIRMED are muted.
            SgTag(
                text = eventStatusLabel(event.status, event.deadlinePassed),
                style = when (event.status) {
                    "OPEN" -> SgTagStyle.Live
                    "ROSTER_CONFIRMED" -> SgTagStyle.Default
                    else -> SgTagStyle.Muted
                },
            )
            // Any event type other than OFFICIAL, including an unexpected one, is labeled as
            // training.
            Text(
                text = if (event.eventType == "OFFICIAL") {
                    stringResource(R.string.event_type_official)
                } else {
                    stringResource(R.string.event_type_training)
                },
                color = neutral500,
                fontSize = 12.sp,
            )
        }
        Text(
            text = event.title,
            modifier = Modifier.padding(top = 8.dp),
            color = neutral900,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
        // A missing or blank venue is shown as a dash, just as formatEventDateTime shows a dash
        // for a missing time.
        Text(
            text = stringResource(
                R.string.event_board_meta,
                formatEventDateTime(event.startAt),
                event.venueName?.takeIf { it.isNotBlank() } ?: "—",
            ),
            modifier = Modifier.padding(top = 6.dp),
            color = neutral500,
            fontSize = 12.sp,
        )
        Text(
            text = stringResource(R.string.event_board_counts, event.goingCount, event.leaveCount),
            modifier = Modifier.padding(top = 4.dp),
            color = neutral700,
            fontSize = 13.sp,
        )
    }
}

/**
 * A section is a semibold title followed by caller-supplied content, spaced 6dp apart.
 */
@Composable
private fun BoardSection(
    title: String,
    content: @Composable () -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            text = title,
            color = neutral900,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        content()
    }
}

@Composable
private fun EmptyHint(text: String) {
    Text(
        text = text,
        modifier = Modifier.padding(vertical = 4.dp),
        color = neutral500,
        fontSize = 13.sp,
    )
}

/**
 * Rows are plain when not selectable. onToggle defaults to a no-op so read-only callers can leave
 * it out.
 */
@Composable
private fun SignupRow(
    signup: EventSignup,
    selectable: Boolean,
    selected: Boolean,
    onToggle: (Boolean) -> Unit = {},
) {
    SgCard(padding = 10.dp) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            if (selectable) {
                Checkbox(
                    checked = selected,
                    onCheckedChange = onToggle,
                    colors = CheckboxDefaults.colors(checkedColor = brand),
                )
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = buildString {
                        val jersey = signup.jerseyNumber.orEmpty()
                        if (jersey.isNotBlank()) {
                            append("#")
                            append(jersey)
                            append(" ")
                        }
                        append(signup.signupName.ifBlank { "—" })
                    },
                    color = neutral900,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = eligibilityLabel(signup.eligibilityStatus),
                    color = neutral500,
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * A silent member row has no checkbox and no eligibility line. It uses the same jersey-and-name
 * format as SignupRow, built from rosterName.
 */
@Composable
private fun SilentRow(member: SilentMember) {
    SgCard(padding = 10.dp) {
        Text(
            text = buildString {
                val jersey = member.jerseyNumber.orEmpty()
                if (jersey.isNotBlank()) {
                    append("#")
                    append(jersey)
                    append(" ")
                }
                append(member.rosterName.ifBlank { "—" })
            },
            color = neutral700,
            fontSize = 14.sp,
        )
    }
}

/**
 * OPEN splits on deadlinePassed so an event past its deadline reads differently while still open.
 * Any status not listed is shown as its raw string.
 */
@Composable
private fun eventStatusLabel(status: String, deadlinePassed: Boolean): String = when (status) {
    "OPEN" -> if (deadlinePassed) {
        stringResource(R.string.event_status_deadline_passed)
    } else {
        stringResource(R.string.event_status_open)
    }
    "ROSTER_CONFIRMED" -> stringResource(R.string.event_status_confirmed)
    "CANCELLED" -> stringResource(R.string.event_status_cancelled)
    else -> status
}

/**
 * Each known eligibility code maps to a localized label. An unknown code is shown as is rather
 * than failing.
 */
@Composable
private fun eligibilityLabel(status: String): String = when (status) {
    "ELIGIBLE" -> stringResource(R.string.event_eligibility_eligible)
    "INJURED" -> stringResource(R.string.event_eligibility_injured)
    "SUSPENDED" -> stringResource(R.string.event_eligibility_suspended)
    "CONFLICT" -> stringResource(R.string.event_eligibility_conflict)
    "ACCOUNT_DEACTIVATED" -> stringResource(R.string.event_eligibility_deactivated)
    "UNLINKED" -> stringResource(R.string.event_eligibility_unlinked)
    "NOT_MEMBER" -> stringResource(R.string.event_eligibility_not_member)
    else -> status
}

/**
 * Every 'T' is replaced with a space, then the text is cut to 16 characters. An ISO-style
 * "YYYY-MM-DDTHH:MM:SS" becomes "YYYY-MM-DD HH:MM", and shorter input is returned whole after the
 * replacement. Null or blank input gives a dash.
 */
fun formatEventDateTime(raw: String?): String {
    if (raw.isNullOrBlank()) return "—"
    var value = raw.replace('T', ' ')
    if (value.length >= 16) value = value.substring(0, 16)
    return value
}

/**
 * The clip is stored as plain text labeled "mpPath", and it replaces whatever was on the clipboard
 * before.
 */
private fun copyBoardText(context: Context, text: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("mpPath", text))
}
