/*
 * Hosts the live scoring screen. Screen-local UI state lives in remembered MutableState holders:
 * the open sheet, the action panel, pending results, the temp-player form, the selected runner,
 * the undo target and a pitch counter. The holders themselves, not their values, go to
 * LiveScreenContent, so child composables read and write the same state as this function. A clock
 * loop feeds the game-duration display, and snackbars appear when counters in uiState change to
 * positive values. Dialogs for insert feedback, temporary players and the scorer picker are
 * layered over the Scaffold. Every scoring action is only forwarded through callbacks.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.theme.BgPage
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.StealMove
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad
import kotlinx.coroutines.delay

/**
 * Many callbacks default to no-ops, so callers wire only what they need. The onPitchWithZone
 * default drops the zone and calls onPitch, so zone-less callers still record the pitch.
 */
@Composable
fun LiveScreen(
    uiState: LiveUiState,
    scorersEditor: ScorersEditorState = ScorersEditorState(),
    onManageScorers: () -> Unit = {},
    onDismissScorers: () -> Unit = {},
    onScorerDraftChange: (Set<Long>) -> Unit = {},
    onSaveScorers: () -> Unit = {},
    onRetry: () -> Unit,
    onPaResult: (String) -> Unit,
    onOutConfirm: (String, String) -> Unit = { _, _ -> },
    onPitch: (String) -> Unit,
    onPitchWithZone: (String, PitchZone) -> Unit = { pitch, _ -> onPitch(pitch) },
    onLiveSurfaceChange: (LiveSurfaceMode) -> Unit = {},
    onZoneInputModeChange: (ZoneInputMode) -> Unit = {},
    onZoneQuadChange: (ZoneQuad) -> Unit = {},
    onZoneCalibratedChange: (Boolean) -> Unit = {},
    onPendingPitchZone: (PitchZone) -> Unit = {},
    onSteal: (List<StealMove>) -> Unit,
    onRunnerAdvance: (Long, String) -> Unit,
    onRunnerOut: (Long, String) -> Unit = { _, _ -> },
    onExtraRunner: () -> Unit,
    onSubstitution: (SubstitutionRequest) -> Unit,
    onInsertNewBatter: (String, String, String, Int) -> Unit = { _, _, _, _ -> },
    onConsumeInsertFeedback: () -> Unit = {},
    onAddTempPlayer: (String, String, String) -> Unit = { _, _, _ -> },
    onFcSimple: (Int) -> Unit,
    onFcPro: (List<FcRunnerAction>) -> Unit,
    onSacFlyPro: (List<FcRunnerAction>) -> Unit,
    onDp: (List<String>) -> Unit,
    onTp: (List<String>) -> Unit,
    onUndo: () -> Unit,
    onUndoTo: (Long) -> Unit,
    onLoadEvents: () -> Unit,
    onEventsSheetOpenChange: (Boolean) -> Unit = {},
    onFinish: () -> Unit,
    onWalkFinished: () -> Unit = {},
    onToggleMode: () -> Unit,
    onScoreAdjustConfirm: () -> Unit = {},
    onScoreAdjustDismiss: () -> Unit = {},
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The holder is kept as an object so it can be passed down and changed by LiveScreenContent;
    // the delegated var below reads and writes the same holder.
    val sheetState = remember { mutableStateOf(LiveSheet.None) }
    var sheet by sheetState
    // Closes any open sheet each time insertCloseTick changes to a positive value. The initial 0
    // is ignored, so the first composition leaves the sheet as it is.
    LaunchedEffect(uiState.insertCloseTick) {
        if (uiState.insertCloseTick > 0) {
            sheet = LiveSheet.None
        }
    }
    // These use remember, not rememberSaveable, so they reset whenever the composition is
    // recreated.
    val actionPanelOpenState = remember { mutableStateOf(false) }
    val pendingPaResultState = remember { mutableStateOf<String?>(null) }
    val tempPlayerDialogShownState = remember { mutableStateOf(false) }
    var tempPlayerDialogShown by tempPlayerDialogShownState
    // This function never writes the team; only LiveScreenContent, which receives the holder, can
    // change it from "HOME".
    val tempPlayerTeamState = remember { mutableStateOf("HOME") }
    val tempPlayerTeam by tempPlayerTeamState
    val tempPlayerNameState = remember { mutableStateOf("") }
    var tempPlayerName by tempPlayerNameState
    val tempPlayerJerseyState = remember { mutableStateOf("") }
    var tempPlayerJersey by tempPlayerJerseyState
    val tempPlayerErrorState = remember { mutableStateOf<String?>(null) }
    var tempPlayerError by tempPlayerErrorState
    val pendingPitchState = remember { mutableStateOf<String?>(null) }
    val snackbar = remember { SnackbarHostState() }
    val selectedRunnerIdState = remember { mutableStateOf<Long?>(null) }
    val undoTargetEventIdState = remember { mutableStateOf<Long?>(null) }
    // mutableIntStateOf holds a primitive Int without boxing; the counter is changed only further
    // down, through the passed holder.
    val flightSeq = remember { mutableIntStateOf(0) }

    // A ticking timestamp drives the duration display; recomposition reads it through durationUi
    // below.
    var nowMs by remember { mutableStateOf(System.currentTimeMillis()) }
    // Refreshes the clock faster while a time limit is running.
    LaunchedEffect(uiState.startedAtMillis, uiState.scheduledStartAtMillis, uiState.limitType, uiState.timeLimitSeconds) {
        // Runs until cancelled, which happens when any key changes or the screen leaves
        // composition. It computes the duration only to choose the wait: 15 seconds in time mode,
        // 30 seconds otherwise.
        while (true) {
            nowMs = System.currentTimeMillis()
            val ui = computeGameDuration(
                nowMs,
                uiState.startedAtMillis,
                uiState.scheduledStartAtMillis,
                uiState.limitType,
                uiState.timeLimitSeconds,
            )
            delay(if (ui.isTimeMode) 15_000L else 30_000L)
        }
    }
    // Recomputed only when nowMs or one of the match timing fields changes, so other
    // recompositions reuse the last result.
    val durationUi = remember(nowMs, uiState.startedAtMillis, uiState.scheduledStartAtMillis, uiState.limitType, uiState.timeLimitSeconds) {
        computeGameDuration(
            nowMs,
            uiState.startedAtMillis,
            uiState.scheduledStartAtMillis,
            uiState.limitType,
            uiState.timeLimitSeconds,
        )
    }

    // Saved across recreation but keyed on matchId, so the toast shows at most once per match and
    // the flag resets when another match is shown.
    var deadlineToastShown by rememberSaveable(uiState.matchId) { mutableStateOf(false) }
    // Resolved here because stringResource is composable and cannot be called inside the
    // coroutine.
    val deadlineToastText = stringResource(R.string.match_deadline_toast)
    // Runs again whenever the tone or match changes, but shows the toast only in time mode once
    // the tone reaches Overtime or OvertimeAlert.
    LaunchedEffect(durationUi.tone, uiState.matchId) {
        if (durationUi.isTimeMode &&
            (
                durationUi.tone == GameDurationTone.Overtime ||
                    durationUi.tone == GameDurationTone.OvertimeAlert
                ) &&
            !deadlineToastShown
        ) {
            // The flag is set before showSnackbar, which suspends until the snackbar is dismissed.
            // If a tone change cancels this effect mid-display, the restarted effect still skips
            // the toast.
            deadlineToastShown = true
            snackbar.showSnackbar(deadlineToastText)
        }
    }

    // Reports whether the log sheet is open each time the sheet changes. The first composition
    // reports false, since the sheet starts as None.
    LaunchedEffect(sheet) {
        onEventsSheetOpenChange(sheet == LiveSheet.Log)
    }

    val remoteUpdateText = stringResource(R.string.live_remote_updated)
    LaunchedEffect(uiState.remoteUpdateTick) {
        // The initial 0 is ignored, and the notice is shown only to a user who can score.
        if (uiState.remoteUpdateTick > 0 && uiState.canScore) {
            snackbar.showSnackbar(remoteUpdateText)
        }
    }

    val conflictText = stringResource(R.string.live_version_conflict)
    LaunchedEffect(uiState.conflictRefreshTick) {
        // Shown on every positive change of the counter, whatever the user's scoring rights.
        if (uiState.conflictRefreshTick > 0) {
            snackbar.showSnackbar(conflictText)
        }
    }

    // Composed before the dialogs below, which therefore draw over the screen content.
    Scaffold(
        modifier = modifier,
        topBar = {
            LiveTopBar(
                uiState = uiState,
                onSurfaceChange = onLiveSurfaceChange,
                onBack = onBack,
                onManageScorers = onManageScorers,
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = BgPage,
    ) { paddingValues ->
        LiveScreenContent(
            paddingValues = paddingValues,
            uiState = uiState,
            onRetry = onRetry,
            sheetState = sheetState,
            actionPanelOpenState = actionPanelOpenState,
            pendingPaResultState = pendingPaResultState,
            onZoneInputModeChange = onZoneInputModeChange,
            onZoneQuadChange = onZoneQuadChange,
            onZoneCalibratedChange = onZoneCalibratedChange,
            onPendingPitchZone = onPendingPitchZone,
            onPitchWithZone = onPitchWithZone,
            durationUi = durationUi,
            onWalkFinished = onWalkFinished,
            onScoreAdjustConfirm = onScoreAdjustConfirm,
            onScoreAdjustDismiss = onScoreAdjustDismiss,
            onUndo = onUndo,
            onFinish = onFinish,
            undoTargetEventIdState = undoTargetEventIdState,
            pendingPitchState = pendingPitchState,
            onExtraRunner = onExtraRunner,
            onToggleMode = onToggleMode,
            onPitch = onPitch,
            onPaResult = onPaResult,
            flightSeq = flightSeq,
            onOutConfirm = onOutConfirm,
            onSubstitution = onSubstitution,
            tempPlayerTeamState = tempPlayerTeamState,
            tempPlayerNameState = tempPlayerNameState,
            tempPlayerJerseyState = tempPlayerJerseyState,
            tempPlayerErrorState = tempPlayerErrorState,
            tempPlayerDialogShownState = tempPlayerDialogShownState,
            onInsertNewBatter = onInsertNewBatter,
            onSteal = onSteal,
            onRunnerAdvance = onRunnerAdvance,
            onRunnerOut = onRunnerOut,
            selectedRunnerIdState = selectedRunnerIdState,
            onFcSimple = onFcSimple,
            onFcPro = onFcPro,
            onSacFlyPro = onSacFlyPro,
            onDp = onDp,
            onTp = onTp,
            onUndoTo = onUndoTo,
        )
    }

    // Visibility and content come wholly from scorersEditor; this function keeps no state of its
    // own for the picker.
    if (scorersEditor.visible) {
        ScorerPickerSheet(
            scorersEditor.members,
            scorersEditor.captainMembershipId,
            scorersEditor.draft,
            scorersEditor.saving,
            0,
            onDismissScorers,
            onScorerDraftChange,
            onSaveScorers,
        )
    }

    // The dialog stays while insertFeedback is non-null. Both the OK button and an outside dismiss
    // call onConsumeInsertFeedback, and the when covers all three feedback kinds.
    uiState.insertFeedback?.let { feedback ->
        val text = when (feedback) {
            is InsertBatterFeedback.RechooseOrder -> stringResource(R.string.live_insert_player_added)
            is InsertBatterFeedback.RefreshRetry -> stringResource(R.string.live_insert_refresh_retry)
            is InsertBatterFeedback.JerseyTaken -> stringResource(R.string.live_insert_jersey_taken)
        }
        SgAlertDialog(
            onDismissRequest = onConsumeInsertFeedback,
            confirmButton = {
                TextButton(onClick = onConsumeInsertFeedback) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            title = { Text(text) },
        )
    }

    if (tempPlayerDialogShown) {
        // Resolved during composition so the non-composable onClick can assign them.
        val nameRequired = stringResource(R.string.match_temp_player_name_required)
        val jerseyInvalid = stringResource(R.string.match_temp_player_jersey_invalid)
        // On success the error is cleared and the dialog closes, but the name and jersey fields
        // are not reset, so reopening shows the last values.
        SgAlertDialog(
            onDismissRequest = { tempPlayerDialogShown = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        if (tempPlayerName.isBlank()) {
                            tempPlayerError = nameRequired
                            // Returns from the onClick lambda only, so the dialog stays open and
                            // shows the error.
                            return@TextButton
                        }
                        val normalizedJersey = tempPlayerJersey.trim()
                        if (normalizedJersey.toIntOrNull() == null) {
                            // The jersey field already keeps only digits, so this catches an empty
                            // jersey (a temp player needs one; the view model drops the add
                            // without it) and numbers too big for Int. For example, "99999999999"
                            // exceeds 2147483647, so toIntOrNull returns null.
                            tempPlayerError = jerseyInvalid
                            return@TextButton
                        }
                        onAddTempPlayer(
                            tempPlayerTeam,
                            tempPlayerName.trim(),
                            normalizedJersey,
                        )
                        tempPlayerError = null
                        tempPlayerDialogShown = false
                    },
                ) {
                    // Validation runs only on this button; the cancel button and outside dismiss
                    // close the dialog without calling onAddTempPlayer.
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { tempPlayerDialogShown = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(R.string.match_temp_player_title)) },
            text = {
                Column {
                    // The name is stored untrimmed while typing and trimmed only when submitted.
                    OutlinedTextField(
                        value = tempPlayerName,
                        onValueChange = { tempPlayerName = it },
                        label = { Text(stringResource(R.string.live_insert_player_name_placeholder)) },
                    )
                    // Characters that are not digits are dropped as they are typed, so pasted text
                    // keeps only its digits.
                    OutlinedTextField(
                        value = tempPlayerJersey,
                        onValueChange = { tempPlayerJersey = it.filter { ch -> ch.isDigit() } },
                        label = { Text(stringResource(R.string.live_insert_jersey_placeholder)) },
                    )
                    // The error stays visible while the user edits and clears only after a
                    // successful submit.
                    tempPlayerError?.let { error ->
                        Text(error)
                    }
                }
            },
        )
    }
}
