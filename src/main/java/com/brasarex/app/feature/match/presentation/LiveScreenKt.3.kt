/*
 * Connects the live-match bottom sheets for pinch hitting, pinch running, courtesy runs, skipping
 * and inserting batters, and steals to screen state. Each wrapper reads LiveUiState and LiveState,
 * derives display values, and hands them with callbacks to the matching Content composable. On
 * confirm it sets activeSheet to LiveSheet.None before emitting the substitution request built by
 * the matching to helper; the steal sheet calls onSteal instead. The caller owns all MutableState, including the
 * blank-player dialog fields, and shares it through the parameters. The dismiss functions close a
 * sheet the same way.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.StealMove
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest

@Composable
internal fun PinchHitSheet(
    state: LiveUiState,
    side: String,
    currentBatter: MatchPlayer?,
    base: LiveState,
    isWomen: Boolean,
    bench: List<MatchPlayer>,
    emit: (SubstitutionRequest) -> Unit,
    tempTeam: MutableState<String>,
    tempName: MutableState<String>,
    tempJersey: MutableState<String>,
    tempError: MutableState<String?>,
    tempDialogShown: MutableState<Boolean>,
    activeSheet: MutableState<LiveSheet>
) {
    // The jersey falls back to an empty string when there is no current batter. The name falls
    // back to a dash when it is null or blank, so a nameSnapshot of "  " shows "—".
    val pinchHitJersey = currentBatter?.jerseyNumberSnapshot ?: ""
    val pinchHitName = currentBatter?.nameSnapshot.orEmpty().ifBlank { "—" }
    // The role label comes only from base.batterIsDh. It is separate from offenseDhEnabled, which
    // is passed through on its own.
    val pinchHitBatterRole =
        if (base.batterIsDh) {
            stringResource(R.string.live_ph_role_dh)
        } else {
            stringResource(R.string.live_ph_role_field)
        }
    PinchHitSheetContent(
        pinchHitJersey = pinchHitJersey,
        pinchHitName = pinchHitName,
        pinchHitBatterRole = pinchHitBatterRole,
        offenseDhEnabled = base.offenseDhEnabled,
        isWomen = isWomen,
        phCandidates = bench,
        acting = state.acting,
        allowBlankPlayer = state.allowTempPlayers,
        trainingMode = state.isTraining,
        onConfirm = { inId: Long, role: String, women: Boolean ->
            base.batterMatchPlayerId?.let { batterId ->
                activeSheet.value = LiveSheet.None
                // This is reached only when base.batterMatchPlayerId is non-null. Otherwise
                // confirm neither closes the sheet nor emits anything.
                emit(
                    toPinchHit(
                        batterId,
                        inId,
                        role,
                        // The flag is only forwarded in training mode.
                        if (state.isTraining && women) women else null,
                    ),
                )
            }
        },
        onRequestBlankPlayer = if (state.allowTempPlayers) {
            {
                // These lines seed the blank-player dialog. The team field gets the
                // side, the other text fields are cleared and the error is reset to
                // null, so nothing carries over from an earlier dialog. Only then is the dialog
                // made visible.
                tempTeam.value = side
                tempName.value = ""
                tempJersey.value = ""
                tempError.value = null
                tempDialogShown.value = true
            }
        } else {
            // A null callback is passed when temp players are not allowed, so the content receives
            // no blank-player action.
            null
        },
    )
}

/**
 * The sheet is closed by setting activeSheet to LiveSheet.None, with no other state touched.
 */
internal fun dismissPinchHitSheet(activeSheet: MutableState<LiveSheet>) {
    activeSheet.value = LiveSheet.None
}


@Composable
internal fun PinchRunSheet(
    state: LiveUiState,
    side: String,
    runnersOnBase: List<MatchPlayer>,
    substitutes: List<MatchPlayer>,
    emit: (SubstitutionRequest) -> Unit,
    tempTeam: MutableState<String>,
    tempName: MutableState<String>,
    tempJersey: MutableState<String>,
    tempError: MutableState<String?>,
    tempDialogShown: MutableState<Boolean>,
    activeSheet: MutableState<LiveSheet>
) {
    // Unlike the pinch-hit sheet there is no current-batter check. Confirm always closes the sheet
    // and emits toPinchRun with the two chosen ids.
    PinchRunSheetContent(
        runnersOnBase = runnersOnBase,
        substitutes = substitutes,
        acting = state.acting,
        onConfirm = { runnerId: Long, pinchRunnerId: Long ->
            activeSheet.value = LiveSheet.None
            emit(toPinchRun(runnerId, pinchRunnerId))
        },
        allowBlankPlayer = state.allowTempPlayers,
        onRequestBlankPlayer = if (state.allowTempPlayers) {
            {
                // The side passed in seeds this dialog the same way, through the same
                // temp-player states as the pinch-hit sheet.
                tempTeam.value = side
                tempName.value = ""
                tempJersey.value = ""
                tempError.value = null
                tempDialogShown.value = true
            }
        } else {
            null
        },
    )
}

internal fun dismissPinchRunSheet(activeSheet: MutableState<LiveSheet>) {
    activeSheet.value = LiveSheet.None
}


@Composable
internal fun CourtesyRunSheet(
    runnersOnBase: List<MatchPlayer>,
    substitutes: List<MatchPlayer>,
    state: LiveUiState,
    emit: (SubstitutionRequest) -> Unit,
    activeSheet: MutableState<LiveSheet>
) {
    // The courtesy-run sheet offers no blank-player option. Confirm closes the sheet and emits
    // toCourtesyRun with the pitcher and runner ids.
    CourtesyRunSheetContent(
        runnersOnBase = runnersOnBase,
        substitutes = substitutes,
        acting = state.acting,
        onConfirm = { pitcher: Long, runner: Long ->
            activeSheet.value = LiveSheet.None
            emit(toCourtesyRun(pitcher, runner))
        },
    )
}

internal fun dismissCourtesyRunSheet(activeSheet: MutableState<LiveSheet>) {
    activeSheet.value = LiveSheet.None
}


@Composable
internal fun SkipBatterSheet(
    batters: List<MatchPlayer>,
    state: LiveUiState,
    emit: (SubstitutionRequest) -> Unit,
    activeSheet: MutableState<LiveSheet>
) {
    // Both matchPlayerId and battingOrder may be null, and they are forwarded unchanged to toSkipBatter.
    SkipBatterSheetContent(
        insertCandidates = batters,
        acting = state.acting,
        onConfirm = { matchPlayerId: Long?, battingOrder: Int? ->
            activeSheet.value = LiveSheet.None
            emit(toSkipBatter(matchPlayerId, battingOrder))
        },
    )
}

internal fun dismissSkipBatterSheet(activeSheet: MutableState<LiveSheet>) {
    activeSheet.value = LiveSheet.None
}


@Composable
internal fun InsertBatterSheet(
    insertCandidates: List<MatchPlayer>,
    bench: List<MatchPlayer>,
    state: LiveUiState,
    emit: (SubstitutionRequest) -> Unit,
    onInsertNewBatter: (String, String, String, Int) -> Unit,
    side: String,
    activeSheet: MutableState<LiveSheet>
) {
    // Placement is always enabled here. insertFeedback is null whenever state.insertFeedback is
    // null. A blank-player request does not close the sheet; it hands the side, name,
    // jersey and slot to onInsertNewBatter.
    InsertBatterSheetContent(
        battingOrder = insertCandidates,
        acting = state.acting,
        bench = bench,
        insertBatterPlacementEnabled = true,
        insertFeedback = state.insertFeedback?.toInsertFormEffect(),
        onConfirm = { batter: Long, slot: Int ->
            activeSheet.value = LiveSheet.None
            emit(toInsertBatter(batter, slot))
        },
        onRequestBlankPlayer = { name: String,
            jersey: String,
            slot: Int ->
            onInsertNewBatter(
                side,
                name,
                jersey,
                slot,
            )
        },
    )
}

internal fun dismissInsertBatterSheet(activeSheet: MutableState<LiveSheet>) {
    activeSheet.value = LiveSheet.None
}


@Composable
internal fun StealSheet(
    base: LiveState,
    state: LiveUiState,
    onSteal: (List<StealMove>) -> Unit,
    activeSheet: MutableState<LiveSheet>
) {
    // Confirm closes the sheet and then passes the runner moves to onSteal rather than emitting a
    // LiveEvent directly.
    StealSheetContent(
        bases = base.bases,
        players = state.players,
        enabled = !state.acting,
        onConfirm = { moves: List<StealMove> ->
            activeSheet.value = LiveSheet.None
            onSteal(moves)
        },
    )
}

/**
 * Unlike the other dismiss functions, this one also sets infoMessage to null along with closing
 * the sheet.
 */
internal fun dismissStealSheet(activeSheet: MutableState<LiveSheet>, infoMessage: MutableState<String?>) {
    activeSheet.value = LiveSheet.None
    infoMessage.value = null
}
