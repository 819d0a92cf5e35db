/*
 * Builds the Compose body for planning a fielder's-choice play: the scorer picks what each base
 * runner does, and the chosen actions are passed to a callback. Runners come from the `LiveBases`
 * player ids joined with the `players` snapshots. Their choices live in a state map seeded by
 * `FcProPlanning.defaultActions`. When `FcProPlanning.isTwoOutEndingMode` holds, the scorer picks
 * one runner to be out instead, and `FcProPlanning.twoOutEndingActions` supplies every runner's
 * action. Either action map goes through `computeFcProPreview`, whose occupants, outs and conflict
 * flag drive the preview text, the mini diamond and whether confirming is allowed.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.AccentRed
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.BrandSoft
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral400
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.White
import com.brasarex.app.feature.match.domain.FcProPlanning
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/**
 * The `enabled` flag only gates the confirm button; the action cells and two-out rows stay
 * clickable while it is false. `currentOuts` and the occupied bases key the remembered state, so a
 * new out count or base layout discards the scorer's choices.
 */
@Composable
fun FcProSheetContent(
    bases: LiveBases,
    players: Map<Long, MatchPlayer>,
    batter: MatchPlayer?,
    currentOuts: Int,
    inning: Int,
    isTop: Boolean,
    enabled: Boolean,
    onConfirm: (List<FcRunnerAction>) -> Unit,
) {
    // Keyed on `bases` and `players` so the runner list is rebuilt only when either changes.
    // Runners are listed in `FcProPlanning.occupiedBaseOrder` order, which the preview, the rows
    // and the confirmed list all reuse.
    val runners = remember(bases, players) {
        buildList {
            for (base in FcProPlanning.occupiedBaseOrder) {
                // Any base code other than `FIRST` or `SECOND` reads `bases.third`.
                val playerId = when (base) {
                    "FIRST" -> bases.first
                    "SECOND" -> bases.second
                    else -> bases.third
                }
                // Empty bases are skipped, so `runners` can be empty. A player id with no entry in
                // `players`, or a blank snapshot, shows as "—". For example, `bases.first = 7`
                // with no player 7 yields `FcBaseRunner("FIRST", "—", "—")`.
                if (playerId != null) {
                    val player = players[playerId]
                    add(
                        FcBaseRunner(
                            base = base,
                            jersey = player?.jerseyNumberSnapshot.orEmpty().ifBlank { "—" },
                            name = player?.nameSnapshot.orEmpty().ifBlank { "—" },
                        ),
                    )
                }
            }
        }
    }
    // This list of occupied base codes is the key for the two-out flag, the action map and the
    // two-out selection, so all three reset together when occupancy changes.
    val runnerBases = remember(runners) { runners.map { it.base } }
    val twoOut = remember(currentOuts, runnerBases) { FcProPlanning.isTwoOutEndingMode(currentOuts, runnerBases) }

    /** 各壘跑者選定之動作（壘包代碼 → 動作代碼）。 */
    val actions = remember(currentOuts, runnerBases) {
        // A snapshot-state map, so writes from the action cells trigger recomposition. It is
        // re-seeded from the defaults whenever its keys change, which drops any edits.
        mutableStateMapOf<String, String>().apply {
            putAll(FcProPlanning.defaultActions(runnerBases, currentOuts))
        }
    }
    /** 兩出：選定 OUT 之 base（壘包代碼）。 */
    var selectedBase by remember(currentOuts, runnerBases) { mutableStateOf<String?>(null) }

    // `actions.toMap()` is part of the key because the state map instance never changes while its
    // entries do. The copied map compares by content, so any edited entry makes the key differ and
    // recomputes the result.
    val effectiveActions: Map<String, String> = remember(twoOut, selectedBase, actions.toMap(), runnerBases) {
        if (twoOut) {
            // In two-out mode with no runner picked yet, the effective actions are empty.
            // `canConfirm` is false in that state, and the preview panel is hidden.
            val oneB = selectedBase ?: return@remember emptyMap()
            // A null result from the planner is also treated as no actions.
            FcProPlanning.twoOutEndingActions(runnerBases, oneB) ?: emptyMap()
        } else {
            actions.toMap()
        }
    }

    // Recomputed only when the effective actions, runners, outs or batter change. The result
    // supplies `occupants` keyed by base code (including `HOME`), `outs` and `conflict`.
    val preview = remember(effectiveActions, runners, currentOuts, batter) {
        computeFcProPreview(runners, effectiveActions, currentOuts, batter)
    }

    // Not remembered, because `stringResource` must be called during composition. Line order is:
    // bases in planning order, then runners who score, then the outs line, then a conflict line if
    // flagged. For example, occupants `{SECOND: [A], HOME: [B]}` with 1 out gives a second-base
    // line for A, a score line for B and an outs line.
    val previewLines = buildList {
        for (base in FcProPlanning.occupiedBaseOrder) {
            for (p in preview.occupants[base].orEmpty()) {
                add(
                    stringResource(
                        R.string.live_fc_preview_base,
                        baseLabelPlain(base),
                        p.jersey,
                        p.name,
                    ),
                )
            }
        }
        for (p in preview.occupants["HOME"].orEmpty()) {
            add(stringResource(R.string.live_fc_preview_score, p.jersey, p.name))
        }
        add(stringResource(R.string.live_fc_preview_outs, preview.outs))
        if (preview.conflict) add(stringResource(R.string.live_fc_preview_conflict))
    }

    // In normal mode with no runners, confirming is allowed even if the preview reports a
    // conflict. In two-out mode, a runner must be picked and there must be no conflict. For
    // example, two-out mode with `selectedBase == null` gives false.
    val canConfirm =
        enabled && if (twoOut) {
            selectedBase != null && !preview.conflict
        } else {
            runners.isEmpty() || !preview.conflict
        }

    // The height is capped at 520dp and the content scrolls vertically, so three runner blocks
    // plus the preview fit on small screens.
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(max = 520.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header row keeps the title on the left and the inning/half/outs text pushed to the
        // right.
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // `fill = false` lets this group shrink to its content while still yielding width to
            // the meta text when space is tight.
            Row(
                Modifier.weight(1f, fill = false),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier
                        .size(22.dp)
                        .clip(CircleShape)
                        .background(Brand),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Default.Check, null, Modifier.size(14.dp), tint = White)
                }
                Column {
                    Text(
                        stringResource(R.string.live_fc_pro_title),
                        color = Neutral700,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The subtitle switches to the two-out hint whenever the ending mode applies.
                    Text(
                        text = if (twoOut) {
                            stringResource(R.string.live_fc_two_out_hint)
                        } else {
                            stringResource(R.string.live_fc_pro_sub)
                        },
                        color = Neutral500,
                        fontSize = 11.sp,
                    )
                }
            }
            // Arguments are the inning number, a localized top or bottom half label, and the
            // current out count.
            Text(
                text = stringResource(
                    R.string.live_fc_pro_meta,
                    inning,
                    if (isTop) stringResource(R.string.live_log_half_top) else stringResource(R.string.live_log_half_bottom),
                    currentOuts,
                ),
                color = Neutral500,
                fontSize = 11.sp,
            )
        }

        // The batter is always shown heading to first base; this row does not change with the
        // runner choices.
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(BrandSoft)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(R.string.live_fc_batter), color = Neutral500, fontSize = 12.sp)
            // A null batter passes an empty jersey string to the badge.
            FcJerseyBadge(batter?.jerseyNumberSnapshot.orEmpty(), BrandDark)
            Text(
                text = batter?.nameSnapshot.orEmpty().ifBlank { stringResource(R.string.live_fc_empty_runner) },
                modifier = Modifier.weight(1f),
                color = Neutral700,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text("→", color = Neutral400, fontSize = 14.sp)
            Text(
                stringResource(R.string.live_base_first),
                color = BrandDark,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        // In two-out mode each runner row is a single-choice target: tapping it makes that base
        // the out. Tapping another row replaces the choice, and there is no way to clear it.
        if (twoOut) {
            Column(Modifier.fillMaxWidth()) {
                Text(
                    stringResource(R.string.live_fc_runners_two_out),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Neutral700,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                // Only occupied bases are listed here, unlike the normal branch, which shows all
                // three.
                runners.forEachIndexed { index, r ->
                    val isOut = selectedBase == r.base
                    Column(Modifier.fillMaxWidth()) {
                        // Dividers go between rows, never above the first one.
                        if (index > 0) {
                            Box(Modifier.fillMaxWidth().height(1.dp).background(Neutral200))
                        }
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clickable { selectedBase = r.base }
                                .padding(vertical = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                baseLabelZh(r.base),
                                modifier = Modifier.width(28.dp),
                                color = Neutral500,
                                fontSize = 11.sp,
                            )
                            FcJerseyBadge(r.jersey, AccentRed)
                            Text(
                                text = r.name,
                                modifier = Modifier.weight(1f),
                                color = Neutral700,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // The OUT tag is styled as selected only on the row matching
                            // `selectedBase`.
                            Box(
                                Modifier
                                    .height(30.dp)
                                    .clip(RoundedCornerShape(6.dp))
                                    .background(if (isOut) BrandDark else Neutral100)
                                    .padding(horizontal = 10.dp),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    stringResource(R.string.live_fc_act_out),
                                    color = if (isOut) White else Neutral500,
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                            }
                        }
                    }
                }
            }
        } else {
            // The normal branch iterates every base in the planning order, not just `runners`.
            // Empty bases still render, dimmed to 40% alpha with all their cells disabled.
            Column(Modifier.fillMaxWidth()) {
                Text(
                    stringResource(R.string.live_fc_runners),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = Neutral700,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
                if (runners.isEmpty()) {
                    Text(
                        stringResource(R.string.live_fc_no_runners),
                        modifier = Modifier.padding(bottom = 4.dp),
                        color = Neutral500,
                        fontSize = 12.sp,
                    )
                }
                FcProPlanning.occupiedBaseOrder.forEachIndexed { index, base ->
                    val runner = runners.firstOrNull { it.base == base }
                    val isActive = runner != null
                    Column(Modifier.fillMaxWidth().alpha(if (isActive) 1f else 0.4f)) {
                        if (index > 0) {
                            Box(Modifier.fillMaxWidth().height(1.dp).background(Neutral200))
                        }
                        Column(
                            Modifier.padding(vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    baseLabelZh(base),
                                    modifier = Modifier.width(28.dp),
                                    color = Neutral500,
                                    fontSize = 11.sp,
                                )
                                if (runner != null) {
                                    FcJerseyBadge(runner.jersey, AccentRed)
                                    Text(
                                        text = runner.name,
                                        color = Neutral700,
                                        fontSize = 12.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                } else {
                                    Text(
                                        stringResource(R.string.live_fc_empty_runner),
                                        color = Neutral500,
                                        fontSize = 12.sp,
                                    )
                                }
                            }
                            Row(
                                Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.spacedBy(4.dp),
                                verticalAlignment = Alignment.Top,
                            ) {
                                // These codes must match the action codes used by `FcProPlanning`
                                // and the preview, since they are stored directly into `actions`.
                                val acts = listOf(
                                    "HOLD" to stringResource(R.string.live_fc_act_hold),
                                    "ADVANCE" to advanceLabel(base),
                                    "OUT" to stringResource(R.string.live_fc_act_out),
                                )
                                for ((code, label) in acts) {
                                    // Only HOLD can be disallowed, via `isHoldAllowed`. For
                                    // example, if HOLD is not allowed at FIRST, that HOLD cell is
                                    // disabled while ADVANCE and OUT stay enabled.
                                    val allowed =
                                        FcProPlanning.isHoldAllowed(base, currentOuts, runnerBases) || code != "HOLD"
                                    val enabledCell = isActive && allowed
                                    // A cell can be selected yet disabled. It then keeps the
                                    // neutral background and the grey Neutral400 text, because the
                                    // highlight requires `enabledCell` too.
                                    val selected = isActive && actions[base] == code
                                    // A tap writes the code into `actions`, which changes the
                                    // `toMap()` key and recomputes the effective actions, preview
                                    // and `canConfirm`.
                                    Box(
                                        Modifier
                                            .weight(1f)
                                            .height(30.dp)
                                            .alpha(if (enabledCell) 1f else 0.4f)
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(
                                                if (selected && enabledCell) {
                                                    BrandDark
                                                } else {
                                                    Neutral100
                                                },
                                            )
                                            .clickable(enabled = enabledCell) { actions[base] = code },
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text(
                                            label,
                                            color = when {
                                                !enabledCell -> Neutral400
                                                selected -> White
                                                else -> Neutral500
                                            },
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.SemiBold,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // The preview panel shows in normal mode always, and in two-out mode only once a runner is
        // picked.
        if (!twoOut || selectedBase != null) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(BrandSoft)
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The diamond gets only the three base occupant lists; runners who score appear
                // only in the text lines.
                FcMiniDiamond(
                    preview.occupants["FIRST"].orEmpty(),
                    preview.occupants["SECOND"].orEmpty(),
                    preview.occupants["THIRD"].orEmpty(),
                )
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(R.string.live_fc_preview),
                        modifier = Modifier.padding(bottom = 6.dp),
                        color = Neutral700,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    for (line in previewLines) {
                        Text(
                            line,
                            color = Neutral700,
                            fontSize = 12.sp,
                            lineHeight = 19.sp,
                        )
                    }
                }
            }
        }

        // The submitted list has one entry per runner, in planning order. Any base missing from
        // the effective actions is sent as `HOLD`.
        ConfirmBar(
            stringResource(R.string.live_fc_confirm_continue),
            canConfirm,
            {
                onConfirm(
                    runners.map { r ->
                        FcRunnerAction(
                            r.base,
                            effectiveActions[r.base] ?: "HOLD",
                        )
                    },
                )
            },
        )
    }
}
