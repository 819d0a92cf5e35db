/*
 * Renders the live match screen: it collects LiveViewModel's UI state and one-shot events and
 * draws a Scaffold whose bottom bar changes with the match phase. User actions go to the view
 * model as method references. Remembered local state decides which dialogs and sheets are shown:
 * the event picker, the goal-mouth picker, the report confirmation, undo confirmation, the error
 * dialog and the temporary player form. When a goal is picked, its scorer is held in captureGoalBy
 * until FieldPickerSheet returns coordinates or is dismissed. Repeated error snackbars are
 * suppressed within a 3-second window.
 */
package com.brasarex.app.feature.match.presentation

import android.os.SystemClock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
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
import com.brasarex.app.core.ui.component.SgTextField
import com.brasarex.app.feature.match.domain.model.MatchEvent
import kotlinx.coroutines.delay

/**
 * The view model defaults to the Hilt instance scoped to the current navigation entry;
 * onNavigateBack is shared by the top bar and the error dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LiveScreen(
    onNavigateBack: () -> Unit,
    viewModel: LiveViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops while the screen is below STARTED, and every read of state
    // below recomposes when a new UI state is emitted.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Remembered so that the event collector and the SnackbarHost in the Scaffold use the same
    // host across recompositions.
    val snackbar = remember { SnackbarHostState() }
    // Decides whether EventPickerSheet is composed; it is set by the kickoff FAB and by the
    // pending-input effect further down.
    var showEventPicker by remember { mutableStateOf(false) }
    // After a goal the app asks where the ball crossed the line; null = no capture pending.
    var captureGoalBy by remember { mutableStateOf<Long?>(null) }
    // Abbreviations for keeper / yellow / red.
    val kLabel = stringResource(R.string.common_abbr_keeper)
    val yLabel = stringResource(R.string.common_abbr_yellow)
    val rLabel = stringResource(R.string.common_abbr_red)

    // Passed to LiveContent; the report event sets it, and the feed effect clears it.
    var transientMessage by remember { mutableStateOf<String?>(null) }

    // Event the user is about to act on, and the pending field flight tied to it.
    var selectedEvent by remember { mutableStateOf<MatchEvent?>(null) }
    var flightRequest by remember { mutableStateOf<FieldFlightRequest?>(null) }
    // Resets the pending flight; the undo confirmation calls it before passing on the event
    // number.
    fun clearFlight() {
        flightRequest = null
    }
    // Bound once to the view model so the undo dialog can call it with just an event number.
    val onUndoEvent: (Long) -> Unit = viewModel::undoEvent

    // Temporary player dialog state.
    var showAddPlayer by remember { mutableStateOf(false) }
    // Passed unchanged as the first argument to addTempPlayer.
    var tempPlayerTeam by remember { mutableStateOf("") }
    var tempPlayerName by remember { mutableStateOf("") }
    var tempPlayerJersey by remember { mutableStateOf("") }
    // Null or blank hides the error text; editing either field clears it.
    var tempPlayerError by remember { mutableStateOf<String?>(null) }

    // One-shot events (snackbar). The same error repeated within 3 seconds is shown only once.
    val context = LocalContext.current
    // Keyed on the view model, so the collector and its dedup memory restart only when a different
    // instance arrives.
    LaunchedEffect(viewModel) {
        var lastMessage: String? = null
        var lastAt = 0L
        viewModel.events.collect { event ->
            when (event) {
                is LiveEvent.Error -> {
                    // elapsedRealtime is monotonic, so changes to the wall clock cannot widen or
                    // shrink the window.
                    val now = SystemClock.elapsedRealtime()
                    // lastAt only moves when a message is shown. For example, "X" at 10000 ms is
                    // shown, "X" at 12500 ms is dropped (2500 < 3000), and "X" at 13100 ms is
                    // shown again. A different text is always shown.
                    if (!(event.text == lastMessage && now - lastAt < 3_000)) {
                        lastMessage = event.text; lastAt = now
                        // showSnackbar suspends until the snackbar is dismissed or times out, so
                        // the next event is handled only after that.
                        snackbar.showSnackbar(event.text)
                    }
                }
                is LiveEvent.Report -> {
                    // Resolved through the context because stringResource can only be called
                    // during composition, not inside this coroutine.
                    val text = context.getString(R.string.match_result_saved)
                    // The same text is also handed to LiveContent as the transient message.
                    transientMessage = text
                    snackbar.showSnackbar(text)
                }
            }
        }
    }

    // Report dialog hosted at the screen level.
    val reportDialogTitle = stringResource(R.string.match_report_dialog_title)
    val reportDialogMessage = stringResource(R.string.match_report_dialog_message)
    val reportDialogSubmit = stringResource(R.string.match_report_dialog_submit)
    // Null keeps the dialog closed; onReport stores the current goal count, which fills the
    // message's format argument.
    var reportDialogGoals by remember { mutableStateOf<Int?>(null) }
    // Confirm closes the dialog, marks work preferences dirty and then enqueues the report export;
    // cancel and outside dismiss only reset the count to null.
    reportDialogGoals?.let { goals ->
        AlertDialog(
            onDismissRequest = { reportDialogGoals = null },
            title = { Text(reportDialogTitle) },
            text = { Text(reportDialogMessage.format(goals)) },
            confirmButton = {
                TextButton(onClick = {
                    reportDialogGoals = null
                    WorkPreferences.markDirty(context)
                    WorkScheduler.enqueueExportReport(context)
                }) { Text(reportDialogSubmit) }
            },
            dismissButton = { TextButton(onClick = { reportDialogGoals = null }) { Text(stringResource(R.string.common_cancel)) } },
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
        )
    }

    // Re-open the sheet whenever an event input is pending.
    LaunchedEffect(state.pendingEventInput) { if (state.pendingEventInput != null) showEventPicker = true }
    // Restarts for every new feed entry and on match change; the message is cleared after 3 seconds.
    LaunchedEffect(state.matchId, state.sourceFeed.firstOrNull()?.atMillis) {
        // The effect restarts when the match changes or the newest feed entry's timestamp changes;
        // the restart cancels any pending delay and clears the message at once.
        transientMessage = null
        if (state.sourceFeed.isNotEmpty()) {
            // With an empty feed nothing waits. Otherwise the message is cleared 3 seconds after
            // the latest restart, unless another new entry restarts the timer first.
            delay(3_000)
            transientMessage = null
        }
    }

    // The top bar's report action opens the screen-level report dialog instead of reporting
    // directly.
    Scaffold(
        topBar = {
            AppBar(state, onBack = onNavigateBack, onClearLog = viewModel::clearMatchLog, onReport = { reportDialogGoals = state.goals })
        },
        bottomBar = {
            when (state.phase) {
                MatchEvent.Phase.LIVE -> {
                    // An undo snapshot means a word was placed and can still be undone or
                    // confirmed.
                    val placed = state.undoSnapshot != null
                    val label = state.lastWordLabel
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The undo button is always present in LIVE but is enabled only with a
                        // snapshot; its colors switch between the error and tertiary containers.
                        SgButton(
                            enabled = placed,
                            onClick = viewModel::undoLastWord,
                            containerColor = if (placed) MaterialTheme.colorScheme.errorContainer else MaterialTheme.colorScheme.tertiaryContainer,
                            contentColor = if (placed) MaterialTheme.colorScheme.onErrorContainer else MaterialTheme.colorScheme.onTertiaryContainer,
                            modifier = Modifier.weight(1f),
                        ) {
                            Text(stringResource(R.string.match_undo_last, label), maxLines = 1, fontWeight = FontWeight.Bold)
                        }
                        // The confirm button exists only alongside a snapshot; both buttons have
                        // weight 1f, so they split the row, and the undo button fills it when
                        // alone.
                        if (placed) {
                            SgButton(
                                onClick = viewModel::confirmLastWord,
                                containerColor = MaterialTheme.colorScheme.filtersAccent,
                                contentColor = MaterialTheme.colorScheme.onPrimary,
                                modifier = Modifier.weight(1f),
                            ) {
                                Text(stringResource(R.string.match_undo_confirm, label), maxLines = 1, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
                // At halftime the bar holds only the resume action.
                MatchEvent.Phase.HALFTIME -> ResumeAction(state, viewModel::resumeMatch)
                // Kickoff gets both starting the match and clearing the log.
                MatchEvent.Phase.KICKOFF -> KickoffAction(state, viewModel::kickOffMatch, viewModel::clearMatchLog)
                MatchEvent.Phase.FINISHED -> {
                    val finishLabel = stringResource(R.string.match_finish_match)
                    // A disabled button shows the finish label as a plain status, with no action.
                    SgButton(
                        enabled = false,
                        onClick = {},
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(16.dp),
                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    ) { Text(finishLabel, fontWeight = FontWeight.Bold) }
                }
                // No bottom bar during setup.
                MatchEvent.Phase.SETUP -> Unit
            }
        },
        floatingActionButton = {
            if (state.phase == MatchEvent.Phase.KICKOFF && state.events.isEmpty()) {
                // Offered only before the first event of a match at kickoff; the sheet then opens
                // without a pending input.
                FloatingActionButton(
                    onClick = {
                        showEventPicker = true
                    },
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary,
                ) {
                    Icon(Icons.Default.SportsSoccer, contentDescription = stringResource(R.string.match_pick_event))
                }
            }
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        LiveContent(state, padding, viewModel::hideEventPicker, viewModel::undoEvent, kLabel, yLabel, rLabel, transientMessage)
    }

    if (showEventPicker) {
        // The pending input is read on each recomposition, so the sheet follows the view model's
        // current request.
        val pe = state.pendingEventInput
        EventPickerSheet(
            kickOffMinutes = state.elapsedMinutes,
            pendingAction = pe,
            kLabel = kLabel,
            yLabel = yLabel,
            rLabel = rLabel,
            draftGoalScorer = state.goalDraft?.scorerTeam,
            fieldLabels = state.fieldLabels,
            onAddEvent = { event ->
                if (event.eventNo == 10) {                   // after a goal, capture where it crossed the line
                    // Event number 10 is treated as a goal and is not added here. A player number
                    // of 0 leaves captureGoalBy null, so no field picker opens; any other number
                    // opens FieldPickerSheet for that scorer.
                    captureGoalBy = if (event.playerNo == 0L) null else event.playerNo
                } else viewModel.addEvent(event)
            },
            onAddEventWithMeta = { event, fieldX, fieldY ->
                if (event.eventNo == 10) {
                    // Goals arriving with coordinates go straight to registration, using the held
                    // scorer or 0 when none is held.
                    viewModel.registerGoalWithFlight(event, fieldX, fieldY, captureGoalBy ?: 0L)
                } else viewModel.addEventWithMeta(event, fieldX, fieldY)
            },
            onScorelineComplete = { viewModel.commitPendingEventInput() },
            onCaptureGoal = { viewModel.openGoalDraft() },
            onCaptureOwnGoal = { player -> viewModel.registerOwnGoal(player) },
            onCancelGoal = { viewModel.cancelGoalCapture() },
            onClearFlight = viewModel::clearFieldPosition,
            onDismiss = { viewModel.hideEventPicker(); showEventPicker = false; captureGoalBy = null },
        )
    }
    // Goal-mouth step: pick where the ball crossed the line. Dismiss skips capture.
    captureGoalBy?.let { scorer ->
        FieldPickerSheet(
            onPick = { x, y -> viewModel.registerGoalWithFlight(MatchEvent(playerNo = scorer, eventNo = 10), x, y, scorer); captureGoalBy = null },
            onDismiss = { captureGoalBy = null },
        )
    }

    // Confirming drops the selection and any pending flight, then passes the event number on.
    selectedEvent?.let { event ->
        AlertDialog(
            onDismissRequest = { selectedEvent = null },
            confirmButton = {
                TextButton(onClick = {
                    val eventNo = event.eventNo
                    selectedEvent = null
                    clearFlight()
                    onUndoEvent(eventNo)
                }) { Text(stringResource(R.string.match_undo_event)) }
            },
            dismissButton = {
                TextButton(onClick = { selectedEvent = null }) { Text(stringResource(R.string.common_cancel)) }
            },
        )
    }

    // A state error is treated as fatal: dismissing or pressing OK leaves the screen.
    state.errorMessage?.let { message ->
        AlertDialog(
            onDismissRequest = onNavigateBack,
            text = { Text(message) },
            confirmButton = { TextButton(onClick = onNavigateBack) { Text(stringResource(R.string.common_ok)) } },
        )
    }

    // Resolved during composition because the confirm handler below runs outside it.
    val tempNameRequired = stringResource(R.string.match_temp_player_name_required)
    val tempJerseyInvalid = stringResource(R.string.match_temp_player_jersey_invalid)
    val onAddTempPlayer: (String, String, String) -> Unit = viewModel::addTempPlayer
    // Outside taps and the back button are ignored while state.acting is true, and the action
    // buttons are disabled then too.
    if (showAddPlayer) {
        AlertDialog(
            // The dialog stays open while an action is running.
            onDismissRequest = { if (!state.acting) showAddPlayer = false },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    SgTextField(
                        tempPlayerName,
                        { tempPlayerName = it; tempPlayerError = null },
                        stringResource(R.string.match_temp_player_name),
                        placeholder = stringResource(R.string.match_temp_player_name_hint),
                    )
                    // Jersey input keeps digits only, at most three.
                    SgTextField(
                        tempPlayerJersey,
                        { tempPlayerJersey = it.filter { c -> c.isDigit() }.take(3); tempPlayerError = null },
                        stringResource(R.string.match_temp_player_jersey),
                        placeholder = stringResource(R.string.match_temp_player_jersey_hint),
                    )
                    if (!tempPlayerError.isNullOrBlank()) {
                        Text(
                            tempPlayerError ?: "",
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp,
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val name = tempPlayerName.trim()
                        val jersey = tempPlayerJersey.filter { it.isDigit() }
                        if (name.isBlank()) {
                            // The name is checked first, after trimming, so a blank name reports
                            // only the name error even if the jersey is invalid too.
                            tempPlayerError = tempNameRequired
                        } else if (jersey.isNotBlank() && jersey.toIntOrNull()?.let { it in 1..999 } == true) {
                            // The jersey string is passed unchanged: "007" parses to 7, which is
                            // in range, so "007" is sent as is. "000" parses to 0 and an empty
                            // field fails the blank check, so both show the jersey error.
                            onAddTempPlayer(tempPlayerTeam, name, jersey)
                            // The dialog closes only on a valid submit; the typed values are left
                            // in place.
                            showAddPlayer = false
                        } else {
                            tempPlayerError = tempJerseyInvalid
                        }
                    },
                    enabled = !state.acting,
                ) { Text(stringResource(R.string.common_add)) }
            },
            dismissButton = {
                TextButton(onClick = { showAddPlayer = false }, enabled = !state.acting) {
                    Text(stringResource(R.string.common_cancel))
                }
            },
        )
    }
}
