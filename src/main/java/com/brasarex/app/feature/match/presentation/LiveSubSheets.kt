/*
 * Bodies of the live screen's substitution sheets (menu, defense pick, pinch hitter, pinch and
 * courtesy runner, skip and insert) and the candidate lists they are given. Each body only picks:
 * the wrappers in LiveScreen.4.kt and LiveScreenKt.3.kt close the sheet and build the request.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer

/** The batting side: the snapshot's offense side, else the half (BOTTOM: home bats). */
internal fun offenseSideOf(offenseSide: String?, half: String): String =
    offenseSide?.takeIf { it == "HOME" || it == "AWAY" } ?: offenseSideFromHalf(half)

/**
 * Any side other than "HOME" maps to "HOME": "AWAY" gives "HOME", and so does an unexpected string
 * such as "" or null-free junk.
 */
internal fun defenseSideOf(side: String): String = if (side == "HOME") "AWAY" else "HOME"

/**
 * Players of [side] who are not in the batting order: not exited (in training anyone may come
 * back) and not placeholders, by jersey then name.
 */
internal fun battingBench(
    side: String,
    players: Map<Long, MatchPlayer>,
    battingOrders: Map<Int, Long>,
    exited: Set<Long>,
    training: Boolean,
): List<MatchPlayer> =
    players.values
        .filter { p ->
            p.sideCode == side && !p.isPlaceholder && p.matchPlayerId !in battingOrders.values &&
                (training || p.matchPlayerId !in exited)
        }
        .sortedWith(compareBy<MatchPlayer> { it.jerseyNumberSnapshot?.toIntOrNull() ?: Int.MAX_VALUE }.thenBy { it.nameSnapshot })

/** The runners on base, first to third. */
internal fun pinchRunRunners(bases: LiveBases, players: Map<Long, MatchPlayer>): List<MatchPlayer> =
    listOfNotNull(bases.first, bases.second, bases.third).mapNotNull { players[it] }

/**
 * Candidates for the fielding position [exclude] of [defenseSide]: the other fielders on the
 * field (a switch), then that side's bench.
 */
internal fun defensePickOptions(
    defenseMap: Map<String, Long>,
    players: Map<Long, MatchPlayer>,
    defenseSide: String,
    exclude: String,
    onFieldLabel: String,
    benchLabel: String,
    exited: Set<Long>,
    placeholderBadge: String,
    training: Boolean,
): Pair<List<SubPickOption>, List<SubPickOption>> {
    // Builds one pick row from a player. A blank or missing name shows as "—", a missing jersey as
    // empty. The placeholder badge is appended to meta only for virtual players while training.
    fun option(p: MatchPlayer, meta: String, kind: String) = SubPickOption(
        matchPlayerId = p.matchPlayerId,
        jersey = p.jerseyNumberSnapshot.orEmpty(),
        name = p.nameSnapshot?.takeIf { it.isNotBlank() } ?: "—",
        meta = if (p.isVirtual && training) "$meta $placeholderBadge" else meta,
        kind = kind,
    )
    // Candidates already fielding: every position except [exclude], kept only when the id resolves
    // to a player of defenseSide. They come in the map's entry order, with meta such as the
    // on-field label plus the position label.
    val onField = defenseMap.entries
        .filter { it.key != exclude }
        .mapNotNull { (pos, id) -> players[id]?.takeIf { it.sideCode == defenseSide }?.let { option(it, "$onFieldLabel ${positionLabelZh(pos)}", "field") } }
    // Everyone at a position, including the player being replaced, so neither that player nor any
    // other fielder also turns up in the bench list.
    val fielding = defenseMap.values.toSet()
    // Bench players are same side, not placeholders, not fielding, and not exited unless training.
    // They are sorted by numeric jersey, and a missing or non-numeric jersey sorts last through
    // Int.MAX_VALUE. There is no name tiebreak here, so equal jerseys keep the map's order.
    val bench = players.values
        .filter { it.sideCode == defenseSide && !it.isPlaceholder && it.matchPlayerId !in fielding && (training || it.matchPlayerId !in exited) }
        .sortedBy { it.jerseyNumberSnapshot?.toIntOrNull() ?: Int.MAX_VALUE }
        .map { option(it, benchLabel, "bench") }
    // First is on-field, second is bench. DefensePickSheetContent lists them in that order,
    // switches before bench players.
    return onField to bench
}

/**
 * A tappable player row. selected recolours the border, background and jersey text, and enabled
 * false makes taps do nothing.
 */
@Composable
private fun PickRow(jersey: String, name: String, meta: String, selected: Boolean, enabled: Boolean, onClick: () -> Unit) {
    // Clip comes first so the border, background and click ripple all follow the rounded corners.
    // Padding comes last so the whole row, padding included, is the touch area.
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, if (selected) brand else neutral200, RoundedCornerShape(10.dp))
            .background(if (selected) brandSoft else neutral100)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 9.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("#$jersey", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = if (selected) brandDark else neutral700)
        // Weight 1 lets the name take the spare width, which pushes meta to the right end.
        Text(name, fontSize = 13.sp, color = neutral700, modifier = Modifier.weight(1f))
        // Callers that pass "" as meta get a row with only jersey and name.
        if (meta.isNotBlank()) Text(meta, fontSize = 12.sp, color = neutral500)
    }
}

/**
 * Small grey heading above a group of rows.
 */
@Composable
private fun SheetLabel(text: String) {
    Text(text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, color = neutral500)
}

/**
 * A row is highlighted when its id equals selectedId, so null highlights none. The same enabled
 * flag applies to every row.
 */
@Composable
private fun PlayerRows(players: List<MatchPlayer>, selectedId: Long?, enabled: Boolean, meta: (MatchPlayer) -> String, onPick: (MatchPlayer) -> Unit) {
    // With no players, the "none" line stands in for the rows.
    if (players.isEmpty()) {
        Text(stringResource(R.string.live_sub_none), fontSize = 13.sp, color = neutral500)
    }
    // Each tap hands back that row's player. Whether it selects or confirms is up to onPick.
    players.forEach { p ->
        PickRow(p.jerseyNumberSnapshot.orEmpty(), p.nameSnapshot ?: "—", meta(p), p.matchPlayerId == selectedId, enabled) { onPick(p) }
    }
}

/**
 * Link that starts adding a temp player. A null callback renders nothing, so callers can pass it
 * through unchecked.
 */
@Composable
private fun TempPlayerEntry(onRequestBlankPlayer: (() -> Unit)?, enabled: Boolean) {
    if (onRequestBlankPlayer == null) return
    Text(
        "+ " + stringResource(R.string.match_temp_player_title),
        color = brand,
        fontSize = 13.sp,
        fontWeight = FontWeight.Medium,
        modifier = Modifier.clickable(enabled = enabled, onClick = onRequestBlankPlayer).padding(vertical = 6.dp),
    )
}

/** The substitution menu: defense change, pinch hitter and runner, courtesy runner, skip, insert. */
@Composable
internal fun SubMenuSheetContent(onPick: (String) -> Unit) {
    // Each label is paired with the code that onPick receives; for example, the pinch runner entry
    // yields "PR".
    SheetGrid(
        listOf(
            stringResource(R.string.live_sub_defense) to "DEFENSE",
            stringResource(R.string.live_sub_ph) to "PH",
            stringResource(R.string.live_sub_pr) to "PR",
            stringResource(R.string.live_sub_cr) to "CR",
            stringResource(R.string.live_sub_skip) to "SKIP",
            stringResource(R.string.live_sub_insert) to "INSERT",
        ),
        onPick,
    )
}

/**
 * Who takes the fielder's place: another fielder (a switch) or a bench player. In training the
 * pick may be marked defense-only.
 */
@Composable
internal fun DefensePickSheetContent(
    title: String,
    subtitle: String,
    onField: List<SubPickOption>,
    onBench: List<SubPickOption>,
    enabled: Boolean,
    onSelect: (SubPickOption, Boolean) -> Unit,
    allowTempPlayers: Boolean,
    onSelectTemp: (() -> Unit)?,
    isTraining: Boolean,
) {
    // Defense-only starts false each time the sheet enters composition. Outside training the
    // switch is hidden, so onSelect always receives false.
    var defenseOnly by remember { mutableStateOf(false) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // The title is a position code, shown through positionLabelZh next to the subtitle.
        Text("${positionLabelZh(title)} · $subtitle", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = neutral700)
        if (isTraining) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.live_def_only), fontSize = 13.sp, color = neutral700, modifier = Modifier.weight(1f))
                Switch(checked = defenseOnly, onCheckedChange = { defenseOnly = it })
            }
        }
        // The "none" line shows only when both lists are empty. Each option row then confirms on a
        // single tap with the current switch value, which is why no row is ever shown selected.
        if (onField.isEmpty() && onBench.isEmpty()) {
            Text(stringResource(R.string.live_sub_none), fontSize = 13.sp, color = neutral500)
        }
        (onField + onBench).forEach { o ->
            PickRow(o.jersey, o.name, o.meta, selected = false, enabled = enabled) { onSelect(o, defenseOnly) }
        }
        // The entry appears only when temp players are allowed and onSelectTemp is non-null.
        if (allowTempPlayers) TempPlayerEntry(onSelectTemp, enabled)
    }
}

/** A bench player bats for the current batter. */
@Composable
internal fun PinchHitSheetContent(
    pinchHitJersey: String,
    pinchHitName: String,
    pinchHitBatterRole: String,
    offenseDhEnabled: Boolean,
    isWomen: Boolean,
    phCandidates: List<MatchPlayer>,
    acting: Boolean,
    allowBlankPlayer: Boolean,
    trainingMode: Boolean,
    onConfirm: (Long, String, Boolean) -> Unit,
    onRequestBlankPlayer: (() -> Unit)?,
) {
    // The role goes with the pick: DH when the batter is the designated hitter of a DH lineup.
    val role = if (offenseDhEnabled && pinchHitBatterRole == stringResource(R.string.live_ph_role_dh)) "DH" else ""
    // No selection state here: a tap on a candidate is the confirmation.
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(
            stringResource(R.string.live_sub_ph) + " · #$pinchHitJersey $pinchHitName · $pinchHitBatterRole",
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            color = neutral700,
        )
        SheetLabel(stringResource(R.string.live_sub_pick_in))
        // Each tap confirms the bench player with the role worked out above. The women flag is
        // trainingMode && isWomen, so, for example, a training women's game sends true and any
        // non-training game sends false.
        PlayerRows(phCandidates, null, !acting, { "" }) { onConfirm(it.matchPlayerId, role, trainingMode && isWomen) }
        // The temp entry follows the same acting lock as the rows.
        if (allowBlankPlayer) TempPlayerEntry(onRequestBlankPlayer, !acting)
    }
}

/** Picks a runner on base, then who replaces them; shared by the pinch and courtesy runner sheets. */
@Composable
private fun RunnerSwapContent(
    runners: List<MatchPlayer>,
    candidates: List<MatchPlayer>,
    acting: Boolean,
    onConfirm: (Long, Long) -> Unit,
    tempEntry: @Composable () -> Unit = {},
) {
    // Keyed on runners, so a new list of runners resets the choice. With exactly one runner that
    // runner is preselected; with zero, two or three, nothing is chosen until a tap.
    var runnerId by remember(runners) { mutableStateOf(runners.singleOrNull()?.matchPlayerId) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        SheetLabel(stringResource(R.string.live_sub_pick_runner))
        // Tapping a runner only selects it and does not confirm.
        PlayerRows(runners, runnerId, !acting, { "" }) { runnerId = it.matchPlayerId }
        SheetLabel(stringResource(R.string.live_sub_pick_in))
        // Replacement rows stay disabled until a runner is chosen. A tap then confirms the pair
        // (runner, replacement) at once.
        PlayerRows(candidates, null, !acting && runnerId != null, { "" }) { p -> runnerId?.let { onConfirm(it, p.matchPlayerId) } }
        // Optional trailing slot; the default is empty.
        tempEntry()
    }
}

/** A bench player runs for a runner on base; the runner leaves the game. */
@Composable
internal fun PinchRunSheetContent(
    runnersOnBase: List<MatchPlayer>,
    substitutes: List<MatchPlayer>,
    acting: Boolean,
    onConfirm: (Long, Long) -> Unit,
    allowBlankPlayer: Boolean,
    onRequestBlankPlayer: (() -> Unit)?,
) {
    // Pinch running may add a temp player when allowed.
    RunnerSwapContent(runnersOnBase, substitutes, acting, onConfirm) {
        if (allowBlankPlayer) TempPlayerEntry(onRequestBlankPlayer, !acting)
    }
}

/** A courtesy runner runs for a player on base (usually the pitcher or catcher), who stays in. */
@Composable
internal fun CourtesyRunSheetContent(
    runnersOnBase: List<MatchPlayer>,
    substitutes: List<MatchPlayer>,
    acting: Boolean,
    onConfirm: (Long, Long) -> Unit,
) {
    // Courtesy running passes no temp entry, so only listed substitutes can be picked.
    RunnerSwapContent(runnersOnBase, substitutes, acting, onConfirm)
}

/** Picks the batter whose turn is skipped; the batting order is resolved by the caller. */
@Composable
internal fun SkipBatterSheetContent(
    insertCandidates: List<MatchPlayer>,
    acting: Boolean,
    onConfirm: (Long?, Int?) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // One tap confirms that player with a null order, which leaves the batting order to the
        // caller.
        PlayerRows(insertCandidates, null, !acting, { "" }) { onConfirm(it.matchPlayerId, null) }
    }
}

/**
 * Puts a bench player, or a new temp player, into the batting order at the chosen place. The
 * places are before each current batter, or after the last. [insertFeedback] resets the form
 * after an insert that did not go through.
 */
@Composable
internal fun InsertBatterSheetContent(
    battingOrder: List<MatchPlayer>,
    acting: Boolean,
    bench: List<MatchPlayer>,
    insertBatterPlacementEnabled: Boolean,
    insertFeedback: InsertFormEffect?,
    onConfirm: (Long, Int) -> Unit,
    onRequestBlankPlayer: (String, String, Int) -> Unit,
) {
    // Starts after the last batter: with nine batters the slot is 10. It is remembered without a
    // key, so later changes to battingOrder do not reset it.
    var slot by remember { mutableStateOf<Int?>(battingOrder.size + 1) }
    // Bench pick, separate from the temp-player fields below.
    var pickedId by remember { mutableStateOf<Long?>(null) }
    var name by remember { mutableStateOf("") }
    var jersey by remember { mutableStateOf("") }
    // Runs once per new token, so repeated feedback needs a fresh token. A null feedback does
    // nothing.
    LaunchedEffect(insertFeedback?.token) {
        val effect = insertFeedback ?: return@LaunchedEffect
        if (effect.clearName) name = ""
        if (effect.clearJersey) jersey = ""
        // A cleared order disables both confirm actions until a slot is tapped again.
        if (effect.clearOrder) slot = null
        effect.selectPlayerId?.let { pickedId = it }
    }
    // While acting, taps on chips, rows, fields' confirms and temp add are all ignored.
    val enabled = !acting
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        SheetLabel(stringResource(R.string.live_insert_slot))
        // Chips run from 1 to size+1. Chip N means before current batter N, and size+1 means after
        // the last. When placement is disabled the chips cannot be tapped and the starting slot
        // stays.
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            (1..battingOrder.size + 1).forEach { order ->
                val selected = order == slot
                Text(
                    stringResource(R.string.live_log_batter_order, order),
                    fontSize = 13.sp,
                    color = if (selected) brandDark else neutral700,
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (selected) brandSoft else neutral100)
                        .clickable(enabled = enabled && insertBatterPlacementEnabled) { slot = order }
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                )
            }
        }
        SheetLabel(stringResource(R.string.live_sub_pick_in))
        // A tap only selects the bench player; confirming is the separate action below.
        PlayerRows(bench, pickedId, enabled, { "" }) { pickedId = it.matchPlayerId }
        // The current values are copied to locals so the enable checks and the click use the same
        // snapshot.
        val target = slot
        val picked = pickedId
        // Active only when both a slot and a bench player are chosen.
        Text(
            stringResource(R.string.live_insert_confirm),
            color = if (enabled && target != null && picked != null) brand else neutral500,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clickable(enabled = enabled && target != null && picked != null) { onConfirm(picked!!, target!!) }
                .padding(vertical = 6.dp),
        )
        // Temp-player form: name and jersey, added at the same chosen slot.
        SheetLabel(stringResource(R.string.match_temp_player_title))
        OutlinedTextField(name, { name = it }, label = { Text(stringResource(R.string.live_insert_player_name_placeholder)) }, singleLine = true)
        // Keeps digits only and at most three of them, so typing "12a34" leaves "123".
        OutlinedTextField(jersey, { jersey = it.filter(Char::isDigit).take(3) }, label = { Text(stringResource(R.string.live_insert_jersey_placeholder)) }, singleLine = true)
        // Adding needs a slot and non-blank name and jersey; it does not need a bench pick.
        val canAdd = enabled && target != null && name.isNotBlank() && jersey.isNotBlank()
        // The name is trimmed before it is sent. The jersey is already digits only.
        Text(
            stringResource(R.string.match_temp_player_confirm),
            color = if (canAdd) brand else neutral500,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier
                .clickable(enabled = canAdd) { onRequestBlankPlayer(name.trim(), jersey, target!!) }
                .padding(vertical = 6.dp),
        )
    }
}
