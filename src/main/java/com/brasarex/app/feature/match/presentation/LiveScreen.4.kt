/*
 * These helpers drive the live match screen's Pro mode bottom sheets through one shared
 * MutableState<LiveSheet> that says which sheet is open. Each pick handler first sets that state
 * to None, then either opens a follow-up sheet or forwards a code to the caller's callback. Hit
 * picks also start the field flight animation through the shared flightSeq and flightRequest
 * holders before onPick runs. The substitution sheets either route a code to the PH, PR, Skip,
 * Insert or Cr sheet, or enter defense mode. DefensePick turns the chosen fielder and option into
 * one AtBatAction.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R

// ── Pro モードボトムシート ───────────────────────────────────────────────────

private fun LiveSheetOnSingle(
    onPick: (String) -> Unit,
    sheet: MutableState<LiveSheet>,
    uiState: LiveUiState,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
) {
    // Closing first matches PaSheet's handler order: close the sheet, start the flight, then
    // record the pick.
    sheet.value = LiveSheet.None
    // The animation gets the same "SINGLE" code that onPick receives, so the flight and the
    // recorded result always agree.
    triggerProHitFlight(uiState, flightSeq, flightRequest, "SINGLE")
    onPick("SINGLE")
}

private fun LiveSheetOnOpenFcPro(sheet: MutableState<LiveSheet>) {
    sheet.value = LiveSheet.FcPro
}

private fun LiveSheetOnOpenDp(sheet: MutableState<LiveSheet>) {
    sheet.value = LiveSheet.Dp
}

@Composable
internal fun PaSheet(
    uiState: LiveUiState,
    onPick: (String) -> Unit,
    sheetState: MutableState<LiveSheet>,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
) {
    // Each pair holds a localised label and a fixed code, so translations never change the string
    // passed to onPick.
    val items =
        listOf(
            stringResource(R.string.live_pa_single) to "SINGLE",
            stringResource(R.string.live_pa_double) to "DOUBLE",
            stringResource(R.string.live_pa_triple) to "TRIPLE",
        )
    // The remember is keyed on uiState and onPick, so the flight animation always reads the
    // current state and reports to the current callback.
    val handlePick =
        remember(uiState, onPick) {
            { pa: String? ->
                sheetState.value = LiveSheet.None
                // A null pick only closes the sheet. No animation starts and nothing is recorded.
                if (pa != null) {
                    // Each pick also starts the hit flight animation.
                    triggerProHitFlight(uiState, flightSeq, flightRequest, pa)
                    onPick(pa)
                }
            }
        }
    SheetGrid(items, handlePick)
}

/**
 * Unlike a hit pick, ERROR closes the sheet and reports without starting a flight animation.
 */
private fun LiveSheetOnErrorPick(
    onPick: (String) -> Unit,
    sheet: MutableState<LiveSheet>,
) {
    sheet.value = LiveSheet.None
    onPick("ERROR")
}

// ── Pro モード シートForm ─────────────────────────────────────────────────────

@Composable
internal fun OutSheet(
    uiState: LiveUiState,
    onAction: (String, String) -> Unit,
    sheetState: MutableState<LiveSheet>,
) {
    // Wraps onAction so that any out code and detail close the sheet before they are forwarded; a
    // missing kind or path goes on as an empty string.
    val handleAction =
        remember(onAction) { // onAction ref
            { code: String?, detail: String? ->
                sheetState.value = LiveSheet.None
                onAction(code.orEmpty(), detail.orEmpty())
            }
        }
    // Buttons are disabled while uiState.acting is true, which blocks a second action while one is
    // still in progress.
    OutSheetContent(
        enabled = !uiState.acting,
        onConfirm = handleAction,
        isProMode = uiState.isProMode,
        fielders = uiState.fielders,
    )
}

@Composable
internal fun SubSheet(
    sheetState: MutableState<LiveSheet>,
    defenseMode: MutableState<Boolean>,
    selectedFieldCard: MutableState<FieldPlayerCard?>,
) {
    // The sheet is cleared first, so an unknown code simply closes it, and DEFENSE leaves it
    // closed while defense mode turns on.
    val onPick =
        remember { // handlers stable
            { code: String ->
                sheetState.value = LiveSheet.None
                when (code) {
                    "SKIP" -> sheetState.value = LiveSheet.Skip
                    "INSERT" -> sheetState.value = LiveSheet.Insert
                    "PH" -> sheetState.value = LiveSheet.Ph
                    "PR" -> sheetState.value = LiveSheet.Pr
                    "CR" -> sheetState.value = LiveSheet.Cr
                    "DEFENSE" -> {
                        // Clearing selectedFieldCard means defense mode starts with no fielder
                        // chosen.
                        defenseMode.value = true
                        selectedFieldCard.value = null
                    }
                }
            }
        }
    SubMenuSheetContent(onPick = onPick)
}

@Composable
private fun DefenseSheet(
    sheetState: MutableState<LiveSheet>,
    defenseMode: MutableState<Boolean>,
    selectedFieldCard: MutableState<FieldPlayerCard?>,
) {
    // Offers only DEFENSE, PH and PR, which are handled the same way as in SubSheet's handler.
    val items =
        listOf(
            stringResource(R.string.live_sub_defense) to "DEFENSE",
            stringResource(R.string.live_sub_ph) to "PH",
            stringResource(R.string.live_sub_pr) to "PR",
        )
    val handlePick =
        remember { // handler stable
            { code: String? ->
                sheetState.value = LiveSheet.None
                when (code) {
                    "DEFENSE" -> {
                        defenseMode.value = true
                        selectedFieldCard.value = null
                    }
                    "PH" -> sheetState.value = LiveSheet.Ph
                    "PR" -> sheetState.value = LiveSheet.Pr
                }
            }
        }
    SheetGrid(items, handlePick)
}

/**
 * Clears the chosen fielder as well as closing the sheet, unlike LiveSheetOnDismiss.
 */
private fun LiveSheetOnClear(
    selectedFieldCard: MutableState<FieldPlayerCard?>,
    sheet: MutableState<LiveSheet>,
) {
    selectedFieldCard.value = null
    sheet.value = LiveSheet.None
}

@Composable
internal fun DefensePick(
    selected: FieldPlayerCard,
    uiState: LiveUiState,
    tempTarget: String,
    subtitle: String,
    onField: List<SubPickOption>,
    onBench: List<SubPickOption>,
    onAction: (AtBatAction) -> Unit,
    tempTeam: MutableState<String>,
    tempName: MutableState<String>,
    tempJersey: MutableState<String>,
    tempError: MutableState<String?>,
    showTempPlayerDialog: MutableState<Boolean>,
    sheetState: MutableState<LiveSheet>,
    selectedFieldCard: MutableState<FieldPlayerCard?>,
) {
    val posLabel = selected.position
    // If the selected card has no matchPlayerId, the tap does nothing and the sheet stays open.
    val onSelect =
        remember(selected, onAction, uiState) {
            { opt: SubPickOption, badge: Boolean ->
                val target = selected.matchPlayerId
                if (target != null) {
                    // The sheet closes and the selection clears before the substitution is sent,
                    // so the pick UI is gone when onAction runs.
                    sheetState.value = LiveSheet.None
                    selectedFieldCard.value = null
                    onAction(
                        toDefenseSub(
                            targetMatchPlayerId = target,
                            incomingMatchPlayerId = opt.matchPlayerId,
                            position = selected.position,
                            // 練習モードのバッジはtrue時のみ送信（それ以外はnull）。
                            tempFieldOpenBadge = if (uiState.isTraining && badge) true else null,
                        ),
                    )
                }
            }
        }
    // When temp players are not allowed this stays null, and the content is also told
    // allowTempPlayers is false.
    val onSelectTemp =
        if (uiState.allowTempPlayers) {
            remember(tempTarget) {
                {
                    // Only the team is set and the other temp-player fields are reset, so
                    // the temp player dialog starts empty for that side.
                    tempTeam.value = tempTarget
                    tempName.value = ""
                    tempJersey.value = ""
                    tempError.value = null
                    showTempPlayerDialog.value = true
                }
            }
        } else {
            null
        }
    // The sheet title is the selected fielder's position.
    DefensePickSheetContent(
        title = posLabel,
        subtitle = subtitle,
        onField = onField,
        onBench = onBench,
        enabled = !uiState.acting,
        onSelect = onSelect,
        allowTempPlayers = uiState.allowTempPlayers,
        onSelectTemp = onSelectTemp,
        isTraining = uiState.isTraining,
    )
}

/**
 * Only closes the sheet. Any selectedFieldCard is kept, unlike LiveSheetOnClear.
 */
private fun LiveSheetOnDismiss(sheet: MutableState<LiveSheet>) {
    sheet.value = LiveSheet.None
}
