/*
 * Turns taps on the live match screen into changes of shared Compose state: which bottom sheet is
 * open, the selected player card, the pending base and the flight request. Each handler receives
 * the MutableState holders as arguments and writes them through setter helpers, so the state stays
 * with the caller. Handlers either switch the sheet or forward an action code to onAction.
 * moreSheet and buntProSheet build their sheet content and wire local callbacks to it. In pro mode
 * several actions open a follow-up sheet instead of sending their code at once.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.feature.match.domain.model.LiveState

private fun setSelectedCard(state: MutableState<FieldPlayerCard?>, card: FieldPlayerCard?) {
    state.value = card
}

internal fun setSheet(state: MutableState<LiveSheet>, sheet: LiveSheet) {
    state.value = sheet
}

private fun setPendingBase(state: MutableState<String?>, base: String?) {
    state.value = base
}

private fun setSheetVisible(state: MutableState<Boolean>, visible: Boolean) {
    state.value = visible
}

private fun currentSheet(state: MutableState<LiveSheet>): LiveSheet = state.value

/**
 * Stores the picked card before opening the DefPick sheet, so the sheet opens with its card
 * already set.
 */
private fun onPlayerPicked(
    selectedCard: MutableState<FieldPlayerCard?>,
    sheet: MutableState<LiveSheet>,
    card: FieldPlayerCard,
) {
    setSelectedCard(selectedCard, card)
    setSheet(sheet, LiveSheet.DefPick)
}

private fun onDismissFlight(flightRequest: MutableState<FieldFlightRequest?>) {
    clearFlight(flightRequest)
}

/**
 * Does nothing while uiState.acting is true. pendingBase is written before the RunnerMove sheet
 * opens, so that sheet knows which base it is acting on.
 */
internal fun onBaseTapped(
    uiState: LiveUiState,
    liveState: LiveState,
    pendingBase: MutableState<String?>,
    sheet: MutableState<LiveSheet>,
    base: String,
) {
    if (!uiState.acting) {
        // PRO 模式看該壘上是否有跑者；簡易模式看跑者是否有可前往的壘
        val canInteract = if (uiState.isProMode) occupiedId(liveState.bases, base) != null
            else runnerMoveDests(base, liveState.bases).isNotEmpty()
        if (canInteract) {
            setPendingBase(pendingBase, base)
            setSheet(sheet, LiveSheet.RunnerMove)
        }
    }
}

/**
 * Always hides the sheet and clears the card, but resets the sheet to None only when it is still
 * DefPick; any other sheet value is left as it is.
 */
private fun onSheetDismissed(
    visible: MutableState<Boolean>,
    selectedCard: MutableState<FieldPlayerCard?>,
    sheet: MutableState<LiveSheet>,
) {
    setSheetVisible(visible, false)
    setSelectedCard(selectedCard, null)
    if (currentSheet(sheet) == LiveSheet.DefPick) setSheet(sheet, LiveSheet.None)
}

internal fun onHitCodeSelected(
    onAction: (String) -> Unit,
    onProHitFlight: (String) -> Unit,
    sheet: MutableState<LiveSheet>,
    uiState: LiveUiState,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
    code: String,
) {
    // STRIKE, BALL and FOUL go straight to onAction. OUT only opens the Out sheet and records
    // nothing here. Any other string, such as a hit code, triggers the flight before being handed
    // to onProHitFlight.
    when (code) {
        "STRIKE" -> onAction(code)
        "OUT" -> setSheet(sheet, LiveSheet.Out)
        "BALL" -> onAction(code)
        "FOUL" -> onAction(code)
        else -> {
            // 其他代碼視為擊球：先播放飛球，再交給 onProHitFlight
            triggerProHitFlight(uiState, flightSeq, flightRequest, code)
            onProHitFlight(code)
        }
    }
}

private fun onMoreClicked(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.More)
}

private fun onHitClicked(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.Hit)
}

internal fun onStealClicked(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.Steal)
}

/**
 * Clears the flight request first, then runs the follow-up action.
 */
private fun onFlightDismissed(
    flightRequest: MutableState<FieldFlightRequest?>,
    onPostFlightAction: () -> Unit,
) {
    clearFlight(flightRequest)
    onPostFlightAction()
}

private fun onLogClicked(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.Log)
}

private fun onSubClicked(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.Sub)
}

private fun onSheetClosed(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.None)
}

private fun onMoreSheetDismissed(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.None)
}

// ── 其餘打席 Sheet ────────────────────────────────

@Composable
internal fun moreSheet(
    dpEnabled: Boolean,
    dpHint: String?,
    tpEnabled: Boolean,
    tpHint: String?,
    sacFlyEnabled: Boolean,
    sacFlyHint: String?,
    wpkEnabled: Boolean,
    wpkHint: String?,
    uiState: LiveUiState,
    onAction: (String) -> Unit,
    canIbb: Boolean,
    sheet: MutableState<LiveSheet>,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
) {
    // Each entry holds a label, a short key, an action code and a kind. IBB is added only when
    // canIbb is true, so the list has ten items with it and nine without.
    val actions = buildList {
        add(MoreActionItem(stringResource(R.string.live_more_hbp), "hbp", "HBP", MoreActionKind.Pa))
        if (canIbb) {
            add(MoreActionItem(stringResource(R.string.live_more_ibb), "ibb", "IBB", MoreActionKind.Pa))
        }
        add(MoreActionItem(stringResource(R.string.live_more_bunt), "bunt", "SAC_BUNT", MoreActionKind.Bunt))
        add(MoreActionItem(stringResource(R.string.live_more_sacfly), "sacfly", "SAC_FLY", MoreActionKind.SacFly))
        add(MoreActionItem(stringResource(R.string.live_more_wpk), "wpk", "CATCHER_WP_K", MoreActionKind.Wpk))
        add(MoreActionItem(stringResource(R.string.live_more_error), "error", "ERROR", MoreActionKind.Error))
        add(MoreActionItem(stringResource(R.string.live_more_fc), "fc", "FC", MoreActionKind.Fc))
        add(MoreActionItem(stringResource(R.string.live_more_dp), "dp", "DP", MoreActionKind.Dp))
        add(MoreActionItem(stringResource(R.string.live_more_tp), "tp", "TP", MoreActionKind.Tp))
        add(MoreActionItem(stringResource(R.string.live_pa_hr), "hr", "HOME_RUN", MoreActionKind.Pa))
    }

    // Closes the sheet, triggers the flight for the code, then sends the code, in that order.
    fun confirmMoreAction(code: String) {
        setSheet(sheet, LiveSheet.None)
        triggerProHitFlight(uiState, flightSeq, flightRequest, code)
        onAction(code)
    }

    // In pro mode, opens the BuntPro follow-up sheet and sends nothing yet. In simple mode, closes
    // the sheet and records SAC_BUNT at once. onSacFly follows the same split with SacFlyPro and
    // SAC_FLY.
    fun onBunt() {
        if (uiState.isProMode) {
            setSheet(sheet, LiveSheet.BuntPro)
        } else {
            setSheet(sheet, LiveSheet.None)
            onAction("SAC_BUNT")
        }
    }

    fun onSacFly() {
        if (uiState.isProMode) {
            setSheet(sheet, LiveSheet.SacFlyPro)
        } else {
            setSheet(sheet, LiveSheet.None)
            onAction("SAC_FLY")
        }
    }

    // An error is recorded directly in both modes, with no follow-up sheet.
    fun onError() {
        setSheet(sheet, LiveSheet.None)
        onAction("ERROR")
    }

    // A fielder's choice always opens a follow-up sheet; the mode only decides whether it is FcPro
    // or FcSimple.
    fun onFc() {
        if (uiState.isProMode) {
            setSheet(sheet, LiveSheet.FcPro)
        } else {
            setSheet(sheet, LiveSheet.FcSimple)
        }
    }

    // Double and triple plays always open their own sheets instead of sending a code.
    fun onDp() {
        setSheet(sheet, LiveSheet.Dp)
    }

    fun onTp() {
        setSheet(sheet, LiveSheet.Tp)
    }

    val onDismiss = {
        setSheet(sheet, LiveSheet.None)
    }

    MoreSheetContent(
        actions,
        dpEnabled,
        dpHint,
        tpEnabled,
        tpHint,
        sacFlyEnabled,
        sacFlyHint,
        wpkEnabled,
        wpkHint,
        { confirmMoreAction(it) },
        { onBunt() },
        { onSacFly() },
        { onError() },
        { onFc() },
        { onDp() },
        { onTp() },
        onDismiss,
    )
}

@Composable
internal fun buntProSheet(
    dpEnabled: Boolean,
    dpHint: String?,
    uiState: LiveUiState,
    onAction: (String) -> Unit,
    sheet: MutableState<LiveSheet>,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
) {
    // The sheet's buttons are enabled only while no action is in progress.
    val enabled = !uiState.acting

    fun onSacBunt() {
        setSheet(sheet, LiveSheet.None)
        onAction("SAC_BUNT")
    }

    fun onOut() {
        setSheet(sheet, LiveSheet.None)
        onAction("OUT")
    }

    // Sac bunt and out close the sheet and send their code directly. The last four callbacks hand
    // off to the onBuntPro helpers, and only the confirm path receives the flight state.
    BuntProSheetContent(
        dpEnabled,
        dpHint,
        enabled,
        { onSacBunt() },
        { onOut() },
        { onBuntProConfirmed(onAction, sheet, uiState, flightSeq, flightRequest) },
        { onBuntProCancelled(sheet) },
        { onBuntProPick(onAction, sheet) },
        { onBuntProClosed(sheet) },
    )
}

// Bunt hit: the sheet closes, the flight starts and a single is recorded.
private fun onBuntProConfirmed(
    onAction: (String) -> Unit,
    sheet: MutableState<LiveSheet>,
    uiState: LiveUiState,
    flightSeq: MutableIntState,
    flightRequest: MutableState<FieldFlightRequest?>,
) {
    setSheet(sheet, LiveSheet.None)
    triggerProHitFlight(uiState, flightSeq, flightRequest, "SINGLE")
    onAction("SINGLE")
}

// Bunt fielder's choice: the pro fielder's-choice sheet takes over.
private fun onBuntProCancelled(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.FcPro)
}

// Bunt error: recorded at once.
private fun onBuntProPick(onAction: (String) -> Unit, sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.None)
    onAction("ERROR")
}

// Bunt double play: the double-play sheet takes over.
private fun onBuntProClosed(sheet: MutableState<LiveSheet>) {
    setSheet(sheet, LiveSheet.Dp)
}
