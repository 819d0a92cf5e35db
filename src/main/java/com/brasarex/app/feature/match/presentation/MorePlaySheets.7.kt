/*
 * Renders a scoring sheet for a sacrifice fly, where the batter is always recorded out and the
 * user picks hold, advance or out for each runner on base. Occupied bases are read from LiveBases
 * and matched to players, giving a list of runners. A snapshot-observed state map holds one action
 * code per base. Each change to that map recomputes a preview of base occupants, scorers and outs.
 * The preview drives both the text summary and whether the confirm button is enabled, and
 * confirming returns one FcRunnerAction per runner, in order from first base to third.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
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
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/**
 * Stateless toward its caller: the only inputs it owns are the per-base selections, and nothing is
 * reported back until confirm. currentOuts and enabled both gate confirmation through the preview
 * and canConfirm.
 */
@Composable
fun SacFlyProSheetContent(
    bases: LiveBases,
    players: Map<Long, MatchPlayer>,
    batter: MatchPlayer?,
    currentOuts: Int,
    inning: Int,
    isTop: Boolean,
    enabled: Boolean,
    onConfirm: (List<FcRunnerAction>) -> Unit,
) {
    // Keyed on bases and players, so the runner list is rebuilt whenever either changes. Empty
    // bases are dropped, which means the list holds zero to three entries.
    val runners = remember(bases, players) {
        // The fixed base order here sets the order of both the runner list and the confirmed
        // actions.
        listOf("FIRST", "SECOND", "THIRD").mapNotNull { base ->
            val id = when (base) {
                "FIRST" -> bases.first
                "SECOND" -> bases.second
                else -> bases.third
            } ?: return@mapNotNull null
            // A base id missing from players still yields a runner. Its jersey and name fall back
            // to the dash below.
            val p = players[id]
            // ifBlank also replaces an empty or whitespace-only snapshot with the dash, not only a
            // null one.
            FcBaseRunner(
                base,
                (p?.jerseyNumberSnapshot ?: "").ifBlank { "—" },
                (p?.nameSnapshot ?: "").ifBlank { "—" },
            )
        }
    }

    // Runners on second and third advance by default; the runner on first holds.
    val action = remember(runners) {
        // The remember call is keyed on runners, so the map is reseeded with the defaults whenever
        // the runner list changes. A base with no entry confirms as HOLD through the fallback in
        // onConfirm.
        mutableStateMapOf<String, String>().apply {
            runners.forEach { put(it.base, if (it.base == "THIRD" || it.base == "SECOND") "ADVANCE" else "HOLD") }
        }
    }
    // action.toMap() makes an immutable copy that serves as the key, so any button tap that
    // changes the state map produces a new key and recomputes the preview.
    val preview = remember(action.toMap(), runners, currentOuts, batter) {
        // The live state map is passed, not the copy. Both hold the same entries at this point.
        computeSacFlyProPreview(runners, action, currentOuts)
    }

    val baseOrder = listOf("FIRST", "SECOND", "THIRD")
    // Shown where the batter or a base has no name to display.
    val emptyRunner = androidx.compose.ui.res.stringResource(R.string.live_fc_empty_runner)
    // Built inside composition because stringResource is a composable call. The lines are ordered
    // as bases first to third, then runners who scored, then outs, then the optional conflict
    // warning.
    val previewLines = buildList {
        listOf("FIRST", "SECOND", "THIRD").forEach { base ->
            preview.occupants[base].orEmpty().forEach { person ->
                add(androidx.compose.ui.res.stringResource(R.string.live_fc_preview_base, baseLabelPlain(base), person.jersey, person.name))
            }
        }
        // The preview uses the key HOME for runners who cross the plate.
        preview.occupants["HOME"].orEmpty().forEach { person ->
            add(androidx.compose.ui.res.stringResource(R.string.live_fc_preview_score, person.jersey, person.name))
        }
        add(androidx.compose.ui.res.stringResource(R.string.live_fc_preview_outs, preview.outs))
        // The conflict line appears only when the preview flags one, and any flagged conflict also
        // disables confirm.
        if (preview.conflict) {
            add(androidx.compose.ui.res.stringResource(R.string.live_fc_preview_conflict))
        }
    }
    // Example: enabled true, two runners, no conflict and preview.outs of 3 allows confirm. A
    // preview of 4 outs, or an empty base state, blocks it.
    val canConfirm = enabled && runners.isNotEmpty() && !preview.conflict && preview.outs <= 3

    // The height is capped at 520dp and the rest scrolls, so tall content cannot push the confirm
    // bar off the sheet.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 520.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
            // weight with fill = false lets the title shrink when space is short while the inning
            // meta text on the right keeps its natural width.
            Row(Modifier.weight(1f, fill = false), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.size(22.dp).clip(CircleShape).background(brand),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Default.Check, null, tint = white, modifier = Modifier.size(14.dp))
                }
                Column {
                    Text(androidx.compose.ui.res.stringResource(R.string.live_sacfly_pro_title), fontSize = 14.sp, fontWeight = FontWeight.Bold, color = neutral700)
                    Text(androidx.compose.ui.res.stringResource(R.string.live_sacfly_pro_sub), fontSize = 11.sp, color = neutral500)
                }
            }
            // Shows the inning, top or bottom half, and the outs before this play.
            Text(
                androidx.compose.ui.res.stringResource(
                    R.string.live_fc_pro_meta,
                    inning,
                    if (isTop) androidx.compose.ui.res.stringResource(R.string.live_log_half_top)
                    else androidx.compose.ui.res.stringResource(R.string.live_log_half_bottom),
                    currentOuts,
                ),
                fontSize = 11.sp,
                color = neutral500,
            )
        }
        Row(
            Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(brandSoft)
            .padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The batter row is fixed: on a sac fly the batter is always shown as out and has no
            // selectable action.
            Text(androidx.compose.ui.res.stringResource(R.string.live_fc_batter), fontSize = 12.sp, color = neutral500)
            FcJerseyBadge(batter?.jerseyNumberSnapshot ?: "", brandDark)
            // Takes the remaining row width and ellipsizes, so a long name cannot push the arrow
            // and the out label off the row.
            Text((batter?.nameSnapshot ?: "").ifBlank { emptyRunner }, fontSize = 13.sp, fontWeight = FontWeight.SemiBold, color = neutral700, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
            Text("→", color = neutral400, fontSize = 14.sp)
            Text(androidx.compose.ui.res.stringResource(R.string.live_pa_out), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = accentRed)
        }
        Column(Modifier.fillMaxWidth()) {
            Text(androidx.compose.ui.res.stringResource(R.string.live_fc_runners), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = neutral700, modifier = Modifier.padding(bottom = 8.dp))
            // With no runners a hint is shown, but the three base rows below are still drawn,
            // disabled.
            if (runners.isEmpty()) {
                Text(androidx.compose.ui.res.stringResource(R.string.live_sacfly_need_runner), fontSize = 12.sp, color = neutral500, modifier = Modifier.padding(bottom = 4.dp))
            }
            // The loop runs over all three bases, not over runners, so the layout keeps the same
            // shape whatever the base state.
            baseOrder.forEachIndexed { idx, base ->
                val r = runners.find { it.base == base }
                // An empty base is dimmed to 40% opacity. Its buttons are also made non-clickable
                // further down.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .alpha(if (r != null) 1f else 0.4f),
                ) {
                    // Dividers go only between rows, never above the first.
                    if (idx > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(neutral200))
                    Column(Modifier.padding(vertical = 8.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(baseLabelZh(base), fontSize = 11.sp, color = neutral500, modifier = Modifier.width(28.dp))
                            if (r != null) {
                                FcJerseyBadge(r.jersey, accentRed)
                                Text(r.name, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = neutral700, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            } else {
                                Text(emptyRunner, fontSize = 12.sp, color = neutral500)
                            }
                        }
                        // The label for ADVANCE depends on the base, while the codes stay HOLD,
                        // ADVANCE and OUT, the values stored in the action map.
                        val opts = listOf(
                            "HOLD" to androidx.compose.ui.res.stringResource(R.string.live_fc_act_hold),
                            "ADVANCE" to advanceLabel(base),
                            "OUT" to androidx.compose.ui.res.stringResource(R.string.live_fc_act_out),
                        )
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(4.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Each option takes an equal one-third share of the row width.
                            opts.forEach { (code, label) ->
                                val selected = r != null && action[base] == code
                                // A button counts as selected only when the base has a runner, so
                                // a stale entry for an empty base never highlights.
                                Box(
                                    Modifier
                                        .weight(1f)
                                        .height(30.dp)
                                        .clip(RoundedCornerShape(6.dp))
                                        .background(if (selected) brandDark else neutral100)
                                        .clickable(enabled = r != null) { action[base] = code },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // Single line with ellipsis, so a long translated label cannot
                                    // grow the fixed 30dp button.
                                    Text(
                                        label,
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        color = if (selected) white else neutral500,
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
        Row(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(brandSoft)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The diamond reflects the projected base state after the chosen actions, not the
            // current bases.
            FcMiniDiamond(
                preview.occupants["FIRST"].orEmpty(),
                preview.occupants["SECOND"].orEmpty(),
                preview.occupants["THIRD"].orEmpty(),
            )
            Column(Modifier.weight(1f)) {
                Text(androidx.compose.ui.res.stringResource(R.string.live_fc_preview), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = neutral700, modifier = Modifier.padding(bottom = 6.dp))
                previewLines.forEach { line ->
                    Text(line, fontSize = 12.sp, color = neutral700, lineHeight = 19.sp)
                }
            }
        }
        // On tap, actions are read from the live map at that moment, one per runner in base order.
        // A runner without an entry is sent as HOLD.
        ConfirmBar(
            androidx.compose.ui.res.stringResource(R.string.live_fc_confirm_continue),
            canConfirm,
            { onConfirm(runners.map { FcRunnerAction(it.base, action[it.base] ?: "HOLD") }) },
        )
    }
}
