/*
 * Wraps the live match sheet content composables so they read the current LiveState and
 * LiveUiState and write back into state holders the caller owns. Every confirm path sets
 * activeSheet to LiveSheet.None before forwarding the result to the caller's callback, so the
 * sheet closes even if the callback starts longer work. Controls are disabled while uiState.acting
 * is true, which blocks a second submission while an action is in flight. The dismiss helpers only
 * reset the shared activeSheet state, and clearSelectedEvent resets the log selection that
 * LogSheetPanel sets.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchPlayer

// Composable panels for the live match sheets, their dismiss handlers,
// and the log confirmation text.
internal object LiveSheetAction {

    /**
     * onAdvance and onRetreat lead to the same call, onRunnerAdvance with runnerId and the chosen
     * base, so callers can't tell the two apart. The content's onRunnerOut passes its reason to the
     * onRunnerOut parameter instead. All three close the sheet and clear pendingMoveRejectToast
     * before calling out.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun RunnerMoveSheetPanel(
        fromBase: String,
        liveState: LiveState,
        uiState: LiveUiState,
        onRunnerAdvance: (Long, String) -> Unit,
        runnerId: Long,
        onRunnerOut: (Long, String) -> Unit,
        activeSheet: MutableState<LiveSheet>,
        pendingMoveRejectToast: MutableState<String?>
    ) {
        RunnerMoveSheetContent(
            fromBase = fromBase,
            bases = liveState.bases,
            players = uiState.players,
            enabled = !uiState.acting,
            isProMode = uiState.isProMode,
            onAdvance = { base ->
                activeSheet.value = LiveSheet.None
                pendingMoveRejectToast.value = null
                onRunnerAdvance(runnerId, base)
            },
            onRetreat = { base ->
                activeSheet.value = LiveSheet.None
                pendingMoveRejectToast.value = null
                onRunnerAdvance(runnerId, base)
            },
            onRunnerOut = { reason ->
                activeSheet.value = LiveSheet.None
                pendingMoveRejectToast.value = null
                onRunnerOut(runnerId, reason)
            },
        )
    }

    /**
     * Only closes the sheet: unlike the panel's onDismiss, it neither clears
     * pendingMoveRejectToast nor calls onRunnerOut.
     */
    fun dismissRunnerMoveSheet(
            activeSheet: MutableState<LiveSheet>
    ) {
        activeSheet.value = LiveSheet.None
    }

    /**
     * Selecting an event only stores it in selectedLogEvent and leaves the sheet open, so the
     * selection outlives the sheet until clearSelectedEvent runs. Confirmation needs both the
     * caller's enabled flag and no action in progress. For example, enabled = true with acting =
     * true still disables confirm.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LogSheetPanel(
        uiState: LiveUiState,
        enabled: Boolean,
            selectedLogEvent: MutableState<MatchEvent?>
    ) {
        LogSheetContent(
            events = uiState.events,
            loading = uiState.eventsLoading,
            canRewind = enabled,
            enabled = enabled && !uiState.acting,
            onRewind = { ev ->
                selectedLogEvent.value = ev
            },
        )
    }

    fun dismissLogSheet(activeSheet: MutableState<LiveSheet>) {
        activeSheet.value = LiveSheet.None
    }

    /**
     * The number of outs chosen in the simple fielder's-choice sheet goes to onOutsChosen
     * unchanged. The current liveState.outs is supplied so the content can base its choices on it.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun FcSheetPanel(
        liveState: LiveState,
        uiState: LiveUiState,
        onOutsChosen: (Int) -> Unit,
        activeSheet: MutableState<LiveSheet>
    ) {
        FcSimpleSheetContent(
            currentOuts = liveState.outs,
            onConfirm = { fcOuts ->
                activeSheet.value = LiveSheet.None
                onOutsChosen(fcOuts)
            },
            enabled = !uiState.acting,
        )
    }

    fun dismissFcSheet(activeSheet: MutableState<LiveSheet>) {
        activeSheet.value = LiveSheet.None
    }

    @Composable
    fun FcProSheetPanel(
        player: MatchPlayer?,
        liveState: LiveState,
        uiState: LiveUiState,
        onRunnersChosen: (List<FcRunnerAction>) -> Unit,
        activeSheet: MutableState<LiveSheet>
    ) {
        // isTop is true for any currentHalf other than exactly "BOTTOM", so a value like "TOP"
        // or "bottom" counts as the top half. Each runner action holds a base and what the runner
        // there does.
        FcProSheetContent(
            bases = liveState.bases,
            players = uiState.players,
            batter = player,
            currentOuts = liveState.outs,
            inning = liveState.currentInning,
            isTop = liveState.currentHalf != "BOTTOM",
            onConfirm = { runners ->
                activeSheet.value = LiveSheet.None
                onRunnersChosen(runners)
            },
            enabled = !uiState.acting,
        )
    }

    fun dismissFcProSheet(activeSheet: MutableState<LiveSheet>) {
        activeSheet.value = LiveSheet.None
    }

    @Composable
    fun SacFlyProSheetPanel(
        player: MatchPlayer?,
        liveState: LiveState,
        uiState: LiveUiState,
        onRunnersChosen: (List<FcRunnerAction>) -> Unit,
        activeSheet: MutableState<LiveSheet>
    ) {
        // Uses the same state mapping and close-then-forward order as the pro fielder's-choice
        // sheet, including the "BOTTOM" check for the half.
        SacFlyProSheetContent(
            bases = liveState.bases,
            players = uiState.players,
            batter = player,
            currentOuts = liveState.outs,
            inning = liveState.currentInning,
            isTop = liveState.currentHalf != "BOTTOM",
            onConfirm = { runners ->
                activeSheet.value = LiveSheet.None
                onRunnersChosen(runners)
            },
            enabled = !uiState.acting,
        )
    }

    fun dismissSacFlyProSheet(activeSheet: MutableState<LiveSheet>) {
        activeSheet.value = LiveSheet.None
    }

    @Composable
    fun DpSheetPanel(
        player: MatchPlayer?,
        liveState: LiveState,
        uiState: LiveUiState,
        onRolesChosen: (List<String>) -> Unit,
        activeSheet: MutableState<LiveSheet>,
        flightSeq: MutableIntState,
        flightRequest: MutableState<FieldFlightRequest?>
    ) {
        // The order is to close the sheet, then hand the roles and the flight state to
        // triggerProDpFlight, and only then forward the same roles to onRolesChosen. The flight
        // request is therefore made before the caller handles the double play.
        DpSheetContent(
            bases = liveState.bases,
            players = uiState.players,
            batter = player,
            onConfirm = { roles ->
                activeSheet.value = LiveSheet.None
                triggerProDpFlight(uiState, flightSeq, flightRequest, roles)
                onRolesChosen(roles)
            },
            enabled = !uiState.acting,
        )
    }

    fun dismissDpSheet(activeSheet: MutableState<LiveSheet>) {
        activeSheet.value = LiveSheet.None
    }

    @Composable
    fun TpSheetPanel(
        player: MatchPlayer?,
        liveState: LiveState,
        uiState: LiveUiState,
        onRolesChosen: (List<String>) -> Unit,
        activeSheet: MutableState<LiveSheet>
    ) {
        // Same close-then-forward path as DpSheetPanel but without a flight trigger, so a triple
        // play starts no field flight from here.
        TpSheetContent(
            bases = liveState.bases,
            players = uiState.players,
            batter = player,
            onConfirm = { roles ->
                activeSheet.value = LiveSheet.None
                onRolesChosen(roles)
            },
            enabled = !uiState.acting,
        )
    }

    /**
     * Resets the event that LogSheetPanel's onSelect stored.
     */
    fun clearSelectedEvent(selectedLogEvent: MutableState<MatchEvent?>) {
        selectedLogEvent.value = null
    }

    @Composable
    fun LogConfirmMessage(label: String) {
        // The label is passed as the format argument of the live_log_confirm_message string
        // resource.
        Text(
            text = stringResource(R.string.live_log_confirm_message, label),
        )
    }
}
