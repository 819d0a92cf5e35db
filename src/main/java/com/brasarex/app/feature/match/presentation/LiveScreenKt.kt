/*
 * Supplies small helpers for the live match screen: callback factories, getters and setters over
 * Compose state holders, triggers that post field flight requests, and the top bar and snackbar
 * host. Both flight triggers raise one shared sequence counter before writing a request, so each
 * request carries a new number even when its kind or chain repeats; clearFlight writes null
 * instead. The top bar switches between the field and zone surfaces through onSurfaceChange, and
 * on the zone surface its back action returns to the field instead of calling onBack.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad

// Holds flight triggers, state accessors, callbacks and the live top bar and
// snackbar composables of LiveScreen.

// Callbacks that ignore their input.
internal fun onNoAction(): () -> Unit = {}

internal fun onSelectionChanged(): (Set<*>) -> Unit = {}

internal fun onTextPairChanged(): (String?, String?) -> Unit = { _, _ -> }

// Forwards only the picked code; the zone is ignored.
internal fun onCodePicked(
    onCode: (String) -> Unit,
): (String, PitchZone?) -> Unit =
    { code, _ ->
        onCode(code)
    }

internal fun onSurfaceSelected(): (LiveSurfaceMode) -> Unit = {}

internal fun onInputModeSelected(): (ZoneInputMode) -> Unit = {}

internal fun onZoneQuadSelected(): (ZoneQuad) -> Unit = {}

internal fun onFlagChanged(): (Boolean) -> Unit = {}

internal fun onZoneSelected(): (PitchZone?) -> Unit = {}

internal fun onValue(): (Long, String) -> Unit = { _, _ -> }

internal fun onValues(): (String, String, String, Int) -> Unit = { _, _, _, _ -> }

internal fun onLineValues(): (String, String, String) -> Unit = { _, _, _ -> }

internal fun readLiveSheet(
    state: MutableState<LiveSheet>,
): LiveSheet = state.value

private fun readPlayerCard(
    state: MutableState<FieldPlayerCard>,
): FieldPlayerCard = state.value

private fun readMatchEvent(
    state: MutableState<MatchEvent>,
): MatchEvent = state.value

private fun readFlightRequest(state: MutableState<FieldFlightRequest?>): FieldFlightRequest? = state.value

private fun readCounter(state: MutableIntState): Int = state.intValue

private fun writeFlightRequest(state: MutableState<FieldFlightRequest?>, request: FieldFlightRequest?) {
    state.value = request
}

private fun writeCounter(state: MutableIntState, i: Int) {
    state.intValue = i
}

// Starts a hit flight in pro mode when the result code maps to a hit kind.
internal fun triggerProHitFlight(
    uiState: LiveUiState,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
    code: String,
) {
    // Outside pro mode, or when hitFlightKindFromResultCode returns null for the code, nothing is
    // written and the counter and current request stay unchanged.
    if (uiState.isProMode) {
        val kind = hitFlightKindFromResultCode(code)
        if (kind != null) {
            // The counter is raised before the request is built so the request carries the new
            // value; a counter at 4 becomes 5 and Hit(kind, 5) is written.
            writeCounter(flightSeq, readCounter(flightSeq) + 1)
            writeFlightRequest(
                flightRequest,
                FieldFlightRequest.Hit(kind, readCounter(flightSeq)),
            )
            return
        }
    }
}

internal fun triggerProDpFlight(
    uiState: LiveUiState,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
    chain: List<String>,
) {
    // An empty or one-element chain, or non-pro mode, returns before the counter is touched.
    if (!uiState.isProMode || chain.size < 2) return
    // Hit and double-play flights share this counter, so their sequence numbers rise together
    // across both kinds.
    writeCounter(flightSeq, readCounter(flightSeq) + 1)
    writeFlightRequest(
        flightRequest,
        FieldFlightRequest.DoublePlay(chain, readCounter(flightSeq)),
    )
}

internal fun clearFlight(flightRequest: MutableState<FieldFlightRequest?>) {
    // Only the request is cleared; the counter keeps its value, so the next trigger continues
    // counting upward.
    writeFlightRequest(flightRequest, null)
}

private fun readSavedMessageShownAtMs(
    state: MutableState<Long>,
): Long = state.value

private fun writeSavedMessageShownAtMs(
    state: MutableState<Long>,
    value: Long,
) {
    state.value = value
}

/**
 * Each call makes a new flag starting at false; it is not wrapped in remember here.
 */
internal fun createPitchLogFlag(): MutableState<Boolean> = mutableStateOf(false)

private fun readOpen(state: MutableState<Boolean>): Boolean = state.value

private fun writeOpen(
    state: MutableState<Boolean>,
    value: Boolean,
) {
    state.value = value
}

@Composable
internal fun LiveSnackbarHost(state: SnackbarHostState) {
    SnackbarHost(hostState = state)
}

@Composable
internal fun LiveTopBar(
    uiState: LiveUiState,
    onSurfaceChange: (LiveSurfaceMode) -> Unit,
    onBack: () -> Unit,
    onManageScorers: () -> Unit,
) {
    // The pro layout needs scoring rights, pro mode and no summary mode; otherwise the title is
    // always live_title and no zone button shows.
    val proScreenTitle = uiState.canScore && uiState.isProMode && !uiState.summaryMode
    // A stored ZONE surface only takes effect during pro scoring; elsewhere the bar behaves as on
    // the field.
    val zoneSurface =
        proScreenTitle &&
            uiState.liveSurface == LiveSurfaceMode.ZONE
    val title =
        if (zoneSurface) {
            stringResource(R.string.live_surface_zone)
        } else {
            stringResource(R.string.live_title)
        }
    SgTopBar(
        title = title,
        onBack = {
            if (zoneSurface) {
                onSurfaceChange(LiveSurfaceMode.FIELD)
            } else {
                onBack()
            }
        },
        actions = {
            if (proScreenTitle && !zoneSurface) {
                TextButton(onClick = { onSurfaceChange(LiveSurfaceMode.ZONE) }) {
                    Text(stringResource(R.string.live_surface_zone))
                }
            }
            if (zoneSurface) {
                TextButton(onClick = { onSurfaceChange(LiveSurfaceMode.FIELD) }) {
                    Text(
                        stringResource(R.string.live_back_to_field),
                        color = LiveInkAct.cyan,
                    )
                }
            }
            if (!zoneSurface) {
                CaptainScorersOverflow(
                    isCaptain = uiState.isCaptain,
                    onManageScorers = onManageScorers,
                )
            }
        },
    )
}
