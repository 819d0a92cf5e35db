/*
 * Renders the body of the live scoring screen from one LiveUiState snapshot, choosing between an
 * entry-denied notice, a loading spinner, an error view, the interactive scoring surface or a
 * read-only score summary. Taps never change the state object directly: each one is either
 * forwarded through an on* callback or written into a MutableState, such as the open sheet, the
 * selected field card, the tapped runner's base or the selected log event. sheetState drives a
 * second when block that draws one overlay at a time above the scrolling content; the sheet
 * wrappers (LiveScreen.3/.4/.5, LiveScreenKt.3) fire their callback and reset the sheet to None.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.SgAlertDialog
import com.brasarex.app.core.ui.theme.AccentRed
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.StealMove
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad

/**
 * Takes the whole screen state plus caller-owned MutableState holders, so the open sheet, the
 * pitch counter, the temp-player form and the undo target outlive recompositions and stay
 * readable by the caller. paddingValues is applied to the root of every branch.
 */
@Composable
fun LiveScreenContent(
        paddingValues: PaddingValues,
        uiState: LiveUiState,
        onRetry: () -> Unit,
        sheetState: MutableState<LiveSheet>,
        actionPanelOpenState: MutableState<Boolean>,
        pendingPaResultState: MutableState<String?>,
        onZoneInputModeChange: (ZoneInputMode) -> Unit,
        onZoneQuadChange: (ZoneQuad) -> Unit,
        onZoneCalibratedChange: (Boolean) -> Unit,
        onPendingPitchZone: (PitchZone) -> Unit,
        onPitchWithZone: (String, PitchZone) -> Unit,
        durationUi: GameDurationUi,
        onWalkFinished: () -> Unit,
        onScoreAdjustConfirm: () -> Unit,
        onScoreAdjustDismiss: () -> Unit,
        onUndo: () -> Unit,
        onFinish: () -> Unit,
        undoTargetEventIdState: MutableState<Long?>,
        pendingPitchState: MutableState<String?>,
        onExtraRunner: () -> Unit,
        onToggleMode: () -> Unit,
        onPitch: (String) -> Unit,
        onPaResult: (String) -> Unit,
        flightSeq: MutableIntState,
        onOutConfirm: (String, String) -> Unit,
        onSubstitution: (SubstitutionRequest) -> Unit,
        tempPlayerTeamState: MutableState<String>,
        tempPlayerNameState: MutableState<String>,
        tempPlayerJerseyState: MutableState<String>,
        tempPlayerErrorState: MutableState<String?>,
        tempPlayerDialogShownState: MutableState<Boolean>,
        onInsertNewBatter: (String, String, String, Int) -> Unit,
        onSteal: (List<StealMove>) -> Unit,
        onRunnerAdvance: (Long, String) -> Unit,
        onRunnerOut: (Long, String) -> Unit,
        selectedRunnerIdState: MutableState<Long?>,
        onFcSimple: (Int) -> Unit,
        onFcPro: (List<FcRunnerAction>) -> Unit,
        onSacFlyPro: (List<FcRunnerAction>) -> Unit,
        onDp: (List<String>) -> Unit,
        onTp: (List<String>) -> Unit,
        onUndoTo: (Long) -> Unit,
): Unit {
    val state = uiState
    val padding = paddingValues
    val onEntryRetry = onRetry
    // Screen-local holders: defense editing and the card being changed, the ball flight, the base
    // whose runner was tapped and the log entry to rewind to. Mercy and finish both end the match.
    val defenseEditing = remember { mutableStateOf(false) }
    val selectedFieldCard = remember { mutableStateOf<FieldPlayerCard?>(null) }
    val flightState = remember { mutableStateOf<FieldFlightRequest?>(null) }
    val runnerState = remember { mutableStateOf<String?>(null) }
    val eventState = remember { mutableStateOf<MatchEvent?>(null) }
    val onMercy = onFinish
    // Branches are checked in order. A denied entry wins even when data is loaded, and the spinner
    // shows only while loading with no snapshot yet, so a refresh over existing data keeps the
    // scoring view on screen.
    when {
        state.entryDenied -> {
            Column(Modifier.fillMaxSize().padding(padding).padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.live_entry_denied_title), color = Neutral700, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
                Spacer(Modifier.height(8.dp))
                // A message from state replaces the default hint when one is present.
                Text(state.errorMessage ?: stringResource(R.string.live_entry_denied_hint), color = Neutral700.copy(alpha = 0.75f), fontSize = 14.sp)
                Spacer(Modifier.height(20.dp))
                // Retry uses onEntryRetry, the same callback the error view below uses.
                TextButton(onClick = onEntryRetry) { Text(stringResource(R.string.live_entry_denied_action)) }
            }
        }
        state.loading && state.live == null -> {
            Column(Modifier.fillMaxSize().padding(padding), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = Brand)
            }
        }
        // Reaching this branch means loading has finished without producing a snapshot, so the
        // error view is shown with a network message as fallback.
        state.live == null -> {
            ErrorView(message = state.errorMessage ?: stringResource(R.string.error_network), modifier = Modifier.fillMaxSize().padding(padding), onRetry = onEntryRetry)
        }
        // Live scoring view. A true summaryMode falls through to the read-only summary in the
        // final branch.
        !state.summaryMode -> {
            // The earlier null check on state.live lets it be used as non-null from here on.
            val live = state.live
            val canScore = state.canScore
            // A missing id, or a player not found in state.players, leaves batter or pitcher null,
            // and the labels below then render a dash for the name and the jersey.
            val batter = live.batterMatchPlayerId?.let { state.players[it] }
            val pitcher = live.pitcherMatchPlayerId?.let { state.players[it] }
            val batterLabel = stringResource(R.string.live_batter_format, state.batterOrder, batter?.nameSnapshot ?: "—", batter?.jerseyNumberSnapshot ?: "—")
            val pitcherLabel = stringResource(R.string.live_pitcher_format, pitcher?.nameSnapshot ?: "—", pitcher?.jerseyNumberSnapshot ?: "—")
            // 按守备位置构建球员卡片，用于守备绘制
            val fieldCards = buildFieldCards(
                    defenseMap = live.defenseByPosition,
                    players = state.players,
                    fielders = state.fielders
            )
            // The runner offered for extra-inning placement is whatever id previousBatterId
            // returns from the batting orders and the current batter. A null result disables the
            // placement button further down.
            val onBasePlayerId = previousBatterId(live.battingOrders, live.batterMatchPlayerId)
            val onBase = onBasePlayerId?.let { state.players[it] }
            // battingOrders maps order number to player id, so the order is found by scanning the
            // values. If a player appears under two orders, the first entry the map yields is
            // used. A null result selects the default hint.
            val onBaseOrder = live.battingOrders.entries.firstOrNull { it.value == onBasePlayerId }?.key
            // 加时赛放置跑垒员：仅在本半局尚未开始且垒上无人时可用
            val canExtraRunner =
                    canScore &&
                            state.extraInningRunner &&
                            live.currentInning > state.scheduledInnings &&
                            live.outs == 0 &&
                            live.balls == state.startCount.balls &&
                            live.strikes == state.startCount.strikes &&
                            live.bases.first == null &&
                            live.bases.second == null &&
                            live.bases.third == null
            // Example for canExtraRunner: with scheduledInnings 7, inning 8, no outs, the count
            // still at startCount and all three bases empty, it is true. One ball already thrown,
            // which makes balls differ from startCount.balls, or any runner aboard makes it false.
            val extraRunnerHint =
                    when {
                        !canExtraRunner -> ""
                        // The default hint is used when the placement is allowed but either the
                        // runner or the runner's batting order is unknown.
                        onBase == null || onBaseOrder == null ->
                                stringResource(R.string.live_extra_runner_hint_default)
                        else ->
                                stringResource(
                                        R.string.live_extra_runner_hint_ready,
                                        onBaseOrder,
                                        onBase.nameSnapshot ?: "—",
                                        onBase.jerseyNumberSnapshot ?: "—"
                                )
                    }
            // Mercy is evaluated only for users who can score. A null mercyHit hides the mercy
            // rule bar, and a non-null one supplies the innings and lead shown in its hint.
            val mercyHit =
                    if (canScore) {
                        matchMercyHit(
                                state.mercyRules,
                                live.currentInning,
                                live.currentHalf,
                                live.homeScore,
                                live.awayScore
                        )
                    } else {
                        null
                    }
            val mercyHint =
                    mercyHit?.let { stringResource(R.string.live_mercy_hint, it.innings, it.lead) }
                            ?: stringResource(R.string.live_mercy_hint_default)
            // Keyed on canScore, so it runs on first composition and again each time scoring
            // rights change. Losing those rights drops defense editing, the selected card and any
            // open sheet, because the sheet block below draws whatever sheetState holds without
            // checking canScore.
            LaunchedEffect(canScore) {
                if (!canScore) {
                    defenseEditing.value = false
                    selectedFieldCard.value = null
                    sheetState.value = LiveSheet.None
                }
            }
            val surface = state.liveSurface
            // The zone panel appears only with scoring rights, pro mode and the ZONE surface. When
            // it shows, it takes the place of the defense bar and the whole action column, so the
            // rule bars and the action deck are hidden.
            val showZonePanel = canScore && state.isProMode && surface == LiveSurfaceMode.ZONE
            // Box stacks its children, so the sheet overlays and the log dialog, drawn after the
            // scrolling Column, appear on top of it.
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
                // The content column scrolls as a whole with 8dp gaps between rows. The overlays
                // sit outside it and do not scroll with it.
                Column(
                        Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Only a non-blank message adds a row. A null or whitespace-only message shows
                    // nothing.
                    state.errorMessage?.takeIf { it.isNotBlank() }?.let { msg ->
                        Text(
                                msg,
                                color = AccentRed,
                                fontSize = 12.sp,
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)
                        )
                    }
                    if (showZonePanel) {
                        // Any currentHalf other than the exact string BOTTOM is treated as the top
                        // half, both here and in isTop below.
                        val halfLabel = if (live.currentHalf == "BOTTOM") {
                            stringResource(R.string.live_half_bottom_short, live.currentInning)
                        } else {
                            stringResource(R.string.live_half_top_short, live.currentInning)
                        }
                        // The panel gets the pending zone, input mode, calibration, quadrant and
                        // acting flag from state, and reports changes only through the onZone*
                        // callbacks passed in.
                        ZoneCapturePanel(
                                situationText =
                                        stringResource(
                                                R.string.live_zone_situation,
                                                halfLabel,
                                                live.balls,
                                                live.strikes
                                        ),
                                selectedZone = state.pendingPitchZone,
                                mode = state.zoneInputMode,
                                calibrated = state.zoneCalibrated,
                                quad = state.zoneQuad,
                                acting = state.acting,
                                canScore = canScore,
                                onSelectZone = onPendingPitchZone,
                                onModeChange = onZoneInputModeChange,
                                onCalibrate = onZoneCalibratedChange,
                                onQuadChange = onZoneQuadChange,
                                // A marked zone goes with the pitch; without one the pitch is
                                // recorded alone.
                                onAction = { code ->
                                    val zone = state.pendingPitchZone
                                    if (zone != null) onPitchWithZone(code, zone) else onPitch(code)
                                },
                                modifier = Modifier.fillMaxWidth().padding(start = 8.dp, end = 8.dp, bottom = 8.dp)
                        )
                    } else {
                        // Inputs are gated on canScore. Without scoring rights the bar gets no
                        // editing flag, active position, flight, walk advance, card tap or runner
                        // tap. onDismissFlight is remembered so the same lambda is reused on every
                        // recomposition.
                        LiveDefenseBar(
                                homeTeam = state.homeName,
                                awayTeam = state.awayName,
                                homeScore = live.homeScore,
                                awayScore = live.awayScore,
                                fieldCards = fieldCards,
                                bases = live.bases,
                                players = state.players,
                                inning = live.currentInning,
                                isTop = live.currentHalf != "BOTTOM",
                                balls = live.balls,
                                strikes = live.strikes,
                                outs = live.outs,
                                isProMode = state.isProMode,
                                pitcherPitches = live.pitcherPitches,
                                ui = durationUi,
                                editingDefense = canScore && defenseEditing.value,
                                activeDefPosition = if (canScore) selectedFieldCard.value?.position else null,
                                fieldFlight = if (canScore) flightState.value else null,
                                onDismissFlight = remember { { flightState.value = null } },
                                walkAdvance = if (canScore) state.walkAdvance else null,
                                onWalkFinished = onWalkFinished,
                                onFieldCardTap = if (canScore) remember {
                                    { card: FieldPlayerCard ->
                                        selectedFieldCard.value = card
                                        // The card is stored before the sheet switches, because
                                        // the DefPick branch reads selectedFieldCard and closes
                                        // itself when no card with a player id is set.
                                        sheetState.value = LiveSheet.DefPick
                                    }
                                } else null,
                                onRunnerTap = if (canScore) remember(state, live) {
                                    { code: String ->
                                        // runnerState must hold the tapped base code before
                                        // RunnerMove opens, because that branch resolves the
                                        // runner from it. The lambda is remembered against
                                        // state and live, so the acting check and the base
                                        // lookup use the current snapshot.
                                        onBaseTapped(state, live, runnerState, sheetState, code)
                                    }
                                } else null
                        )
                        Column(Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp, bottom = 8.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Finishing defense edits leaves edit mode, clears the selected card
                            // and opens the Sub sheet in one step.
                            if (canScore && defenseEditing.value) {
                                DefEditBar(remember { { defenseEditing.value = false; selectedFieldCard.value = null; sheetState.value = LiveSheet.Sub } })
                            }
                            LivePairFields(batterLabel, pitcherLabel, live.batterIsDh)
                            // The bar is visible whenever placement is allowed, but its button
                            // stays disabled while an action is running or when no runner id was
                            // found.
                            if (canExtraRunner) {
                                LiveRuleBar(stringResource(R.string.live_extra_runner_title), extraRunnerHint, stringResource(R.string.live_extra_runner_action), onExtraRunner, enabled = !state.acting && onBasePlayerId != null)
                            }
                            // Shown only while a mercy rule currently matches. Its button is
                            // disabled while an action is running.
                            if (mercyHit != null) {
                                LiveRuleBar(stringResource(R.string.live_mercy_title), mercyHint, stringResource(R.string.live_mercy_action), onMercy, enabled = !state.acting)
                            }
                            // The action deck is left out entirely for viewers without scoring
                            // rights.
                            if (canScore) {
                                LiveActionDeck(
                                        isProMode = state.isProMode,
                                        onMenu = onToggleMode,
                                        onCode = remember(onPitch, state, onPaResult) {
                                            { code: String ->
                                                // STEAL opens the steal sheet. In pro mode deck
                                                // codes go out as pitch codes (a hit code with its
                                                // flight), and in simple mode as result codes;
                                                // any open sheet is closed first.
                                                if (code == "STEAL") {
                                                    onStealClicked(sheetState)
                                                } else {
                                                    sheetState.value = LiveSheet.None
                                                    if (state.isProMode) {
                                                        onHitCodeSelected(onPitch, onPaResult, sheetState, state, flightSeq, flightState, code)
                                                    } else {
                                                        onPaResult(code)
                                                    }
                                                }
                                            }
                                        },
                                        onOut = remember { { sheetState.value = LiveSheet.Out } },
                                        onHit = remember { { sheetState.value = LiveSheet.Hit } },
                                        onSub = remember { { sheetState.value = LiveSheet.Sub } },
                                        enabled = !state.acting,
                                        stealAllowed = state.stealAllowed
                                )
                            }
                        }
                    }
                    // visibleScoreAdjustHint decides whether a strip appears at all. The kind
                    // CHAIN_SECOND_THIRD selects the chain title, subtitle and action strings, and
                    // any other kind selects the other set. A non-null hint.label replaces the
                    // title.
                    visibleScoreAdjustHint(state)?.let { hint ->
                        val chainCheck = hint.kind == "CHAIN_SECOND_THIRD"
                        // Keying on event number, source base and kind gives each distinct hint a
                        // fresh composition, so anything the strip remembers does not carry over
                        // from the previous hint.
                        key(hint.sourceEventNo, hint.fromBase, hint.kind) {
                            ScoreAdjustStrip(
                                title = hint.label ?: stringResource(if (chainCheck) R.string.live_score_adjust_title_chain else R.string.live_score_adjust_title_third),
                                sub = stringResource(if (chainCheck) R.string.live_score_adjust_sub_chain else R.string.live_score_adjust_sub),
                                actionLabel = stringResource(if (chainCheck) R.string.live_score_adjust_action_chain else R.string.live_score_adjust_action),
                                enabled = !state.acting,
                                onAccept = onScoreAdjustConfirm,
                                onReject = onScoreAdjustDismiss
                            )
                        }
                    }
                    // Undo also clears any field flight, so a flight from the undone play does not
                    // stay on screen. lastUndoHint is hidden for viewers, while canUndo is passed
                    // through unchanged.
                    LiveBottomActions(
                        onUndo = remember(onUndo) { { onUndo(); flightState.value = null } },
                        onLog = remember { { sheetState.value = LiveSheet.Log } },
                        onMore = remember { { sheetState.value = LiveSheet.More } },
                        onMercy = onMercy,
                        enabled = !state.acting,
                        canUndo = live.canUndo,
                        lastUndoHint = if (canScore) live.lastUndoHint else null,
                        canScore = canScore
                    )
                    Spacer(Modifier.height(8.dp))
                }
                // Exactly one overlay is drawn for each sheetState value. Most pick handlers fire
                // their callback and then set sheetState back to None. The back actions in some
                // sheets switch to Hit or More instead.
                when (sheetState.value) {
                    LiveSheet.None -> Unit
                    LiveSheet.More -> {
                        val occupied = listOfNotNull(live.bases.first, live.bases.second, live.bases.third)
                        val hasRunner = occupied.isNotEmpty()
                        // In simple mode the double play is always enabled. In pro mode it needs
                        // at least one runner and fewer than two outs. Example: a runner on first
                        // with one out enables it, while the same runner with two outs does not.
                        val dpOk = !state.isProMode || (hasRunner && live.outs < 2)
                        // The hints are computed in both modes and check outs before runners, so
                        // two outs with empty bases reports the two-outs message.
                        val dpHint = when {
                            live.outs >= 2 -> stringResource(R.string.live_dp_two_outs)
                            !hasRunner -> stringResource(R.string.live_dp_need_runner)
                            else -> null
                        }
                        // Triple play needs zero outs and at least two occupied bases. Runners on
                        // first and second with no outs enable it, while the same runners with one
                        // out show the zero-outs hint.
                        val tpOk = live.outs == 0 && occupied.size >= 2
                        val tpHint = when {
                            live.outs != 0 -> stringResource(R.string.live_tp_need_zero_outs)
                            occupied.size < 2 -> stringResource(R.string.live_tp_need_runners)
                            else -> null
                        }
                        // The sac fly option needs at least one runner on any base.
                        val flyOk = hasRunner
                        val flyHint = if (!flyOk) stringResource(R.string.live_sacfly_need_runner) else null
                        // The wpk option unlocks only at two strikes or more.
                        val wpkOk = live.strikes >= CATCHER_WP_K_MIN_STRIKES
                        val wpkHint = if (!wpkOk) stringResource(R.string.live_more_wpk_need_strikes) else null
                        LiveSheetOverlay(title = "", onClose = remember { { sheetState.value = LiveSheet.None } }) {
                            // The bunt, sac fly, fielder's choice, DP and TP tiles open their own
                            // sheets where the mode asks for one; the others record at once.
                            moreSheet(
                                dpEnabled = dpOk,
                                dpHint = dpHint,
                                tpEnabled = tpOk,
                                tpHint = tpHint,
                                sacFlyEnabled = flyOk,
                                sacFlyHint = flyHint,
                                wpkEnabled = wpkOk,
                                wpkHint = wpkHint,
                                uiState = state,
                                onAction = onPaResult,
                                canIbb = true,
                                sheet = sheetState,
                                flightSeq = flightSeq,
                                flightRequest = flightState,
                            )
                        }
                    }
                    // Bunts use the same conditions as the pro-mode double play, a runner aboard
                    // and fewer than two outs, and reuse the double-play hint strings.
                    LiveSheet.BuntPro -> {
                        val occupied = listOfNotNull(live.bases.first, live.bases.second, live.bases.third)
                        val hasRunner = occupied.isNotEmpty()
                        val canBunt = hasRunner && live.outs < 2
                        val buntHint = when {
                            live.outs >= 2 -> stringResource(R.string.live_dp_two_outs)
                            !hasRunner -> stringResource(R.string.live_dp_need_runner)
                            else -> null
                        }
                        LiveSheetOverlay(
                            title = stringResource(R.string.live_bunt_title),
                            onClose = remember { { sheetState.value = LiveSheet.None } }
                        ) {
                            buntProSheet(canBunt, buntHint, state, onPaResult, sheetState, flightSeq, flightState)
                        }
                    }
                    // The Hit overlay reserves 36dp of bottom clearance. A picked code goes to
                    // onPaResult and then closes the sheet.
                    LiveSheet.Hit -> LiveSheetOverlay(title = stringResource(R.string.live_hit_title), onClose = remember { { sheetState.value = LiveSheet.None } }, bottomClearance = 36.dp) { PaSheet(state, onPaResult, sheetState, flightSeq, flightState) }
                    // Out also reserves 36dp of clearance and forwards the out kind and the
                    // fielder path to onOutConfirm before closing.
                    LiveSheet.Out -> LiveSheetOverlay(title = stringResource(R.string.live_pa_out), onClose = remember { { sheetState.value = LiveSheet.None } }, bottomClearance = 36.dp) { OutSheet(state, onOutConfirm, sheetState) }
                    // Choosing defense clears any selected card and enters edit mode with no
                    // sheet open, so the next field card tap opens DefPick.
                    LiveSheet.Sub -> LiveSheetOverlay(title = stringResource(R.string.live_sub_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { SubSheet(sheetState, defenseEditing, selectedFieldCard) }
                    LiveSheet.DefPick -> {
                        val card = selectedFieldCard.value
                        // A card without a matchPlayerId, or no card at all, closes the sheet
                        // instead of drawing it. This write happens during composition and takes
                        // effect on the next recomposition.
                        if (card?.matchPlayerId != null) {
                            // The defending side is derived from the batting side, which
                            // offenseSideOf works out from the stored offense side and the current
                            // half.
                            val defenseSide = defenseSideOf(offenseSideOf(live.offenseSide, live.currentHalf))
                            // Produces the on-field and bench option lists for the defending side,
                            // leaving out the tapped position itself. The exited ids, the
                            // placeholder badge and the training flag are passed through.
                            val (onField, onBench) = defensePickOptions(
                                defenseMap = live.defenseByPosition,
                                players = state.players,
                                defenseSide = defenseSide,
                                exclude = card.position,
                                onFieldLabel = stringResource(R.string.live_sub_meta_field_prefix),
                                benchLabel = stringResource(R.string.live_sub_meta_bench),
                                exited = live.exitedMatchPlayerIds,
                                placeholderBadge = stringResource(R.string.match_temp_player_badge),
                                training = state.isTraining
                            )
                            // Example: jersey 12 and name N give "#12 N". A blank jersey leaves
                            // only the name.
                            val fromName = if (card.jersey.isNotBlank()) "#${card.jersey} ${card.name}" else card.name
                            // Closing also clears the selected card, so a later open does not
                            // reuse a stale selection. A temp player is added to the defending
                            // side through the temp-player dialog.
                            LiveSheetOverlay(
                                title = stringResource(R.string.live_def_pick_title, positionLabelZh(card.position)),
                                onClose = remember { { selectedFieldCard.value = null; sheetState.value = LiveSheet.None } }
                            ) {
                                DefensePick(
                                    card, state, defenseSide, fromName, onField, onBench, onSubstitution,
                                    tempPlayerTeamState, tempPlayerNameState, tempPlayerJerseyState, tempPlayerErrorState,
                                    tempPlayerDialogShownState, sheetState, selectedFieldCard,
                                )
                            }
                        } else sheetState.value = LiveSheet.None
                    }
                    LiveSheet.Ph, LiveSheet.Pr, LiveSheet.Cr, LiveSheet.Skip, LiveSheet.Insert -> {
                        // The batting side's bench (in training exited players may come back) and
                        // its runners; a temp player is added to the batting side.
                        val side = offenseSideOf(live.offenseSide, live.currentHalf)
                        val bench = battingBench(side, state.players, live.battingOrders, live.exitedMatchPlayerIds, state.isTraining)
                        val runners = pinchRunRunners(live.bases, state.players)
                        val batters = live.battingOrders.entries.filter { it.key !in live.skippedBattingOrders }.sortedBy { it.key }.mapNotNull { state.players[it.value] }
                        val title = when (sheetState.value) {
                            LiveSheet.Ph -> R.string.live_sub_ph
                            LiveSheet.Pr -> R.string.live_sub_pr
                            LiveSheet.Cr -> R.string.live_sub_cr
                            LiveSheet.Skip -> R.string.live_sub_skip
                            else -> R.string.live_sub_insert
                        }
                        LiveSheetOverlay(title = stringResource(title), onClose = remember { { sheetState.value = LiveSheet.None } }) {
                            when (sheetState.value) {
                                LiveSheet.Ph -> PinchHitSheet(
                                    state, side, batter, live, false, bench, onSubstitution,
                                    tempPlayerTeamState, tempPlayerNameState, tempPlayerJerseyState, tempPlayerErrorState,
                                    tempPlayerDialogShownState, sheetState,
                                )
                                LiveSheet.Pr -> PinchRunSheet(
                                    state, side, runners, bench, onSubstitution,
                                    tempPlayerTeamState, tempPlayerNameState, tempPlayerJerseyState, tempPlayerErrorState,
                                    tempPlayerDialogShownState, sheetState,
                                )
                                // A courtesy runner may also be someone already in the order.
                                LiveSheet.Cr -> CourtesyRunSheet(runners, bench + batters.filter { it !in runners && it.matchPlayerId != live.batterMatchPlayerId }, state, onSubstitution, sheetState)
                                // The skipped batter's order is looked up from the snapshot.
                                LiveSheet.Skip -> SkipBatterSheet(batters, state, { req ->
                                    onSubstitution(req.copy(battingOrder = req.battingOrder ?: live.battingOrders.entries.firstOrNull { it.value == req.outMatchPlayerId }?.key))
                                }, sheetState)
                                // Every order counts as a place here, skipped ones too.
                                else -> InsertBatterSheet(
                                    live.battingOrders.entries.sortedBy { it.key }.mapNotNull { state.players[it.value] },
                                    bench, state, onSubstitution, onInsertNewBatter, side, sheetState,
                                )
                            }
                        }
                    }
                    LiveSheet.Steal -> LiveSheetOverlay(title = stringResource(R.string.live_steal_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { StealSheet(live, state, onSteal, sheetState) }
                    LiveSheet.RunnerMove -> {
                        val from = runnerState.value
                        // The runner is looked up again from the current bases on each
                        // composition, so it follows the live snapshot rather than the bases at
                        // the time of the tap.
                        val occ = from?.let { occupiedId(live.bases, it) }
                        // If the stored base is null or has since emptied, the sheet closes
                        // instead of showing a runner who is no longer there.
                        if (from == null || occ == null) sheetState.value = LiveSheet.None
                        else LiveSheetOverlay(title = stringResource(R.string.live_runner_move_title), onClose = remember { { sheetState.value = LiveSheet.None; runnerState.value = null } }) {
                            // Advance and retreat go to onRunnerAdvance, an out (with its reason)
                            // to onRunnerOut.
                            LiveSheetAction.RunnerMoveSheetPanel(from, live, state, onRunnerAdvance, occ, onRunnerOut, sheetState, remember { mutableStateOf<String?>(null) })
                        }
                    }
                    // Selecting an entry only sets eventState, which opens the rewind confirmation
                    // below. The log sheet itself is left open.
                    LiveSheet.Log -> LiveSheetOverlay(title = stringResource(R.string.live_log_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { LiveSheetAction.LogSheetPanel(state, canScore, eventState) }
                    LiveSheet.FcSimple -> LiveSheetOverlay(title = stringResource(R.string.live_fc_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { LiveSheetAction.FcSheetPanel(live, state, onFcSimple, sheetState) }
                    LiveSheet.FcPro -> LiveSheetOverlay(title = stringResource(R.string.live_fc_pro_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { LiveSheetAction.FcProSheetPanel(batter, live, state, onFcPro, sheetState) }
                    LiveSheet.SacFlyPro -> LiveSheetOverlay(title = stringResource(R.string.live_sacfly_pro_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { LiveSheetAction.SacFlyProSheetPanel(batter, live, state, onSacFlyPro, sheetState) }
                    // Locking the double play also starts its relay flight.
                    LiveSheet.Dp -> LiveSheetOverlay(title = stringResource(R.string.live_dp_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { LiveSheetAction.DpSheetPanel(batter, live, state, onDp, sheetState, flightSeq, flightState) }
                    LiveSheet.Tp -> LiveSheetOverlay(title = stringResource(R.string.live_tp_title), onClose = remember { { sheetState.value = LiveSheet.None } }) { LiveSheetAction.TpSheetPanel(batter, live, state, onTp, sheetState) }
                }

                // 行动日志回退确认弹窗
                eventState.value?.let { event ->
                    // Confirming rewinds to the event (it and everything after it are undone)
                    // and clears the selection and any field flight; dismissing only clears it.
                    SgAlertDialog(
                        onDismissRequest = remember { { eventState.value = null } },
                        confirmButton = {
                            TextButton(onClick = {
                                onUndoTo(event.eventNo)
                                LiveSheetAction.clearSelectedEvent(eventState)
                                flightState.value = null
                            }) { Text(stringResource(R.string.live_log_rewind)) }
                        },
                        dismissButton = {
                            TextButton(onClick = { eventState.value = null }) { Text(stringResource(R.string.action_cancel)) }
                        },
                        title = { Text(stringResource(R.string.live_log_confirm_title)) },
                        text = { LiveSheetAction.LogConfirmMessage(formatLogTitle(event)) }
                    )
                }
            }
        }
        else -> {
            // Summary mode shows a read-only score, inning and count taken from the same live
            // snapshot the scoring view uses.
            val live = state.live ?: return
            Column(Modifier.fillMaxSize().padding(padding).padding(horizontal = 16.dp, vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(stringResource(R.string.live_sync_summary), color = Neutral700.copy(alpha = 0.55f), fontSize = 11.sp)
                Text(stringResource(R.string.live_summary_hint), color = Neutral700.copy(alpha = 0.7f), fontSize = 12.sp)
                // Home is drawn on the left and away on the right, each name above its score, with
                // the summary separator string between them.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.CenterVertically) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(state.homeName, color = Neutral700, fontSize = 14.sp)
                        Text(live.homeScore.toString(), color = Brand, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                    }
                    Text(stringResource(R.string.live_summary_score_sep), color = Neutral700, fontSize = 28.sp)
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(state.awayName, color = Neutral700, fontSize = 14.sp)
                        Text(live.awayScore.toString(), color = Brand, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                    }
                }
                // The inning line pairs the inning number with the full top or bottom label, again
                // treating anything but BOTTOM as top.
                Text(
                    stringResource(
                        R.string.live_inning,
                        live.currentInning,
                        stringResource(if (live.currentHalf == "BOTTOM") R.string.live_half_bottom else R.string.live_half_top)
                    ),
                    color = Neutral700,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium
                )
                // Balls, strikes and outs are shown in that order through a single format string.
                Text(stringResource(R.string.live_bso, live.balls, live.strikes, live.outs), color = Neutral700, fontSize = 15.sp)
            }
        }
    }
}
