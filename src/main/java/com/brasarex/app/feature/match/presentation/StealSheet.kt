/*
 * Shows a steal-base panel where the scorer ticks runners on occupied bases, picks a destination
 * for a lone runner or previews the derived one-base advances for several, marks success or caught
 * stealing, and confirms. The runner rows come from LiveBases and the player map, and the ticks
 * and choices live in four remembered state vars. Destination, out runner and batch moves are
 * recomputed from that state on each composition. The confirm button combines the local check with
 * the caller's enabled flag. On click, buildStealMoves turns the state into a StealMove list for
 * onConfirm, while stealDests and stealMovesFor hold the base-advance rules.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.onBrand
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.domain.model.LiveBases
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.StealMove

/**
 * 盗垒面板 —— **多选式发起**：勾 1 人=单，勾 2 人=双，勾 3 人=三。多人盗垒每人各推进一格
 *（同动作互斥），被触杀时由计分员在所选跑垒者中选出局者。预览 = 将发出的向量。
 */
private val BASE_AHEAD = listOf("FIRST", "SECOND", "THIRD", "HOME")

/** 一个跑垒者行。 */
private data class StealRunnerOption(
    val base: String,
    val matchPlayerId: Long,
    val jersey: String,
    val name: String,
)

/**
 * @param enabled 确认按钮可用性（由调用方算好下传）。
 * @param onConfirm 确认回调，回传 `List<StealMove>`。
 */
@Composable
fun StealSheetContent(
    bases: LiveBases,
    players: Map<Long, MatchPlayer>,
    enabled: Boolean,
    onConfirm: (List<StealMove>) -> Unit,
) {
    // Rebuilt only when bases or players change; rows always come out in first, second, third
    // order.
    val runners = remember(bases, players) { occupiedRunners(bases, players) }
    // ── 多选态：selectedBases + 单跑终点 + 触堡标记 + 触堡者 ──
    var selectedBases by remember { mutableStateOf(emptySet<String>()) }
    var destChoice by remember { mutableStateOf<String?>(null) }
    // Survives ticking and unticking runners; only the result segment row changes it.
    var caught by remember { mutableStateOf(false) }
    // Null means use the default out runner, the selected base with the highest rank.
    var caughtFromChoice by remember { mutableStateOf<String?>(null) }
    // Two or more ticks use the batch path; zero or one tick uses the single-runner path.
    val multi = selectedBases.size >= 2
    // Set plus keeps insertion order, so the preview and the batch follow the order in which
    // runners were ticked, or base order after the select-all shortcut.
    val multiMoves = remember(selectedBases, bases) { stealMovesFor(selectedBases.toList(), bases) }
    // 单跑终点候选：从所在格向前，遇有人的垒截停（单跑可直跳空格）。
    val destOptions = remember(bases, selectedBases) {
        // Example: runner on FIRST, SECOND empty, THIRD occupied gives [SECOND], because the
        // occupied THIRD stops the scan.
        if (selectedBases.size == 1) stealDests(selectedBases.first(), bases) else emptyList()
    }
    // The remembered choice wins if it is still reachable; otherwise a single candidate is
    // auto-picked. With options [SECOND, THIRD, HOME] and no tap, dest stays null and confirm
    // stays off.
    val dest = if (!multi) (destChoice?.takeIf { it in destOptions } ?: destOptions.singleOrNull()) else null
    // 触堡者默认 = 所选垒位里 rank 最大者。
    val caughtFrom = if (caught && multi) caughtFromChoice ?: selectedBases.maxByOrNull(::baseRank) else null
    // Zero or one tick both use the plain heading.
    val heading = when {
        selectedBases.size > 2 -> stringResource(R.string.live_steal_heading_triple)
        selectedBases.size == 2 -> stringResource(R.string.live_steal_heading_double)
        else -> stringResource(R.string.live_steal_heading)
    }
    // Depends on how many runners are on base, not on how many are ticked.
    val rule = if (runners.size >= 2) stringResource(R.string.live_steal_rule_multi)
    else stringResource(R.string.live_steal_rule)
    val confirm = when {
        selectedBases.size > 2 -> stringResource(R.string.live_steal_confirm_triple)
        selectedBases.size == 2 -> stringResource(R.string.live_steal_confirm_double)
        else -> stringResource(R.string.live_steal_confirm)
    }
    // In the batch path, a blocked batch or a caught result without an out runner cannot confirm.
    // A lone runner can confirm as caught even with no destination, because none is sent.
    val canConfirm = runners.isNotEmpty() && selectedBases.isNotEmpty() && if (multi) {
        multiMoves.isNotEmpty() && (!caught || caughtFrom != null)
    } else {
        caught || dest != null
    }
    // The caller's flag can veto a confirm that the local state would allow.
    val confirmEnabled = canConfirm && enabled

    Column(
        // 限高 420dp，内容超出时整体滚动
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 420.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(heading, color = neutral700, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Text(rule, color = neutral500, fontSize = 11.sp)
        Text(
            stringResource(R.string.live_steal_runners),
            color = neutral700,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
        )
        if (runners.isEmpty()) {
            Text(stringResource(R.string.live_steal_empty), color = neutral500, fontSize = 12.sp)
        } else {
            // 多选行：点行勾选/取消
            runners.forEach { r ->
                val picked = r.base in selectedBases
                StealPickRow(
                    jersey = r.jersey,
                    name = r.name,
                    meta = baseLabel(r.base),
                    selected = picked,
                    onClick = {
                        selectedBases = if (picked) selectedBases - r.base else selectedBases + r.base
                        destChoice = null
                        // 取消触堡者对应垒时清掉手选，交回 maxByOrNull 默认
                        caughtFromChoice = caughtFromChoice?.takeIf { it in selectedBases }
                    },
                )
            }
            // The shortcut appears only with two or more runners; the label says triple when all
            // three bases are occupied.
            if (runners.size >= 2) {
                // 双/三快捷全选
                Box(
                    modifier = Modifier.fillMaxWidth().height(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(neutral100)
                        .clickable {
                            // Ticks every occupied base at once and clears both manual picks, so
                            // the derived defaults apply.
                            selectedBases = runners.map { it.base }.toSet()
                            destChoice = null
                            caughtFromChoice = null
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (runners.size > 2) stringResource(R.string.live_steal_triple_btn)
                        else stringResource(R.string.live_steal_double_btn),
                        color = neutral700, fontSize = 13.sp, fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
        // Destination, result and out-runner controls stay hidden until at least one runner is
        // ticked.
        if (runners.isNotEmpty() && selectedBases.isNotEmpty()) {
            if (multi) {
                // 多跑：预览将发出的向量，终点按格子推导、只读
                Text(
                    stringResource(R.string.live_steal_preview_title),
                    color = neutral700, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
                Text(
                    if (multiMoves.isEmpty()) {
                        // Example of a blocked batch: FIRST and THIRD ticked while an unticked
                        // runner stands on SECOND.
                        stringResource(R.string.live_steal_preview_blocked)
                    } else {
                        val firstLabel = stringResource(R.string.live_steal_base_1_label)
                        val secondLabel = stringResource(R.string.live_steal_base_2_label)
                        val thirdLabel = stringResource(R.string.live_steal_base_3_label)
                        val homeLabel = stringResource(R.string.live_steal_base_home)
                        // Uses strings fetched above, because stringResource is composable and
                        // cannot be called inside the joinToString transform.
                        fun baseLabelOf(base: String) = when (base) {
                            "FIRST" -> firstLabel
                            "SECOND" -> secondLabel
                            "THIRD" -> thirdLabel
                            "HOME" -> homeLabel
                            else -> base
                        }
                        // Each move renders as "from→to" label pairs separated by a spaced middle
                        // dot.
                        multiMoves.joinToString("  ·  ") { (from, to) -> "${baseLabelOf(from)}→${baseLabelOf(to)}" }
                    },
                    color = neutral500, fontSize = 12.sp,
                )
            } else {
                // 单跑：选终点，不可达的格置灰；只有一个候选时自动选中
                Text(
                    stringResource(R.string.live_steal_dest),
                    color = neutral700, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
                // FIRST is never a steal target, so it is not offered; segments outside
                // destOptions are greyed and cannot be tapped.
                StealSegRow(
                    options = listOf(
                        "SECOND" to stringResource(R.string.live_steal_base_2),
                        "THIRD" to stringResource(R.string.live_steal_base_3),
                        "HOME" to stringResource(R.string.live_steal_base_home),
                    ),
                    selected = dest,
                    enabledKeys = destOptions.toSet(),
                    onSelect = { destChoice = it },
                )
            }
            // 结果：默认成功推进；cs = 触杀出局
            Text(
                stringResource(R.string.live_steal_result),
                color = neutral700, fontSize = 13.sp, fontWeight = FontWeight.Bold,
            )
            // Going back to success also drops the manual out pick, so the next caught result
            // starts from the default again.
            StealSegRow(
                options = listOf(
                    "ok" to stringResource(R.string.live_steal_ok),
                    "cs" to stringResource(R.string.live_steal_cs),
                ),
                selected = if (caught) "cs" else "ok",
                enabledKeys = setOf("ok", "cs"),
                onSelect = {
                    caught = it == "cs"
                    if (!caught) caughtFromChoice = null
                },
            )
            // A lone runner needs no picker: on a caught result that runner is the one out.
            if (caught && multi) {
                // 多跑被触杀时选出局者（默认 rank 最大者）
                Text(
                    stringResource(R.string.live_steal_cs_who),
                    color = neutral700, fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
                val byBase = runners.associateBy { it.base }
                // Lists the lead runner first; the jersey part is empty if the base has no
                // matching row.
                val whoOptions = selectedBases.sortedByDescending(::baseRank).map { b ->
                    b to "#${byBase[b]?.jersey ?: ""} ${baseLabel(b)}"
                }
                StealSegRow(
                    options = whoOptions,
                    selected = caughtFrom,
                    enabledKeys = selectedBases,
                    onSelect = { caughtFromChoice = it },
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // 确认：单跑回传 1 个 StealMove，多跑回传整批
        val onConfirmClick: () -> Unit = remember(runners, multi, multiMoves, dest, caughtFrom, onConfirm) {
            {
                // A null result sends nothing, so the click is silently ignored.
                buildStealMoves(
                    occupied = runners,
                    selectedBases = selectedBases,
                    multi = multi,
                    multiMoves = multiMoves,
                    dest = dest,
                    caught = caught,
                    caughtFrom = caughtFrom,
                )?.let(onConfirm)
            }
        }
        // When disabled, the button turns neutral and the click modifier is turned off, not just
        // restyled.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (confirmEnabled) brandDark else neutral100)
                .clickable(enabled = confirmEnabled, onClick = onConfirmClick),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                confirm,
                color = if (confirmEnabled) onBrand else neutral500,
                fontSize = 14.sp, fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/** 跑垒者行：背号圆 + 名 + 所在格；勾选态 brandDark 描边 + brandSoft 底。 */
@Composable
private fun StealPickRow(jersey: String, name: String, meta: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .border(1.dp, if (selected) brandDark else neutral200, RoundedCornerShape(10.dp))
            .background(if (selected) brandSoft else bgCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.size(28.dp).clip(CircleShape).background(brandDark),
            contentAlignment = Alignment.Center,
        ) {
            // A blank jersey shows as a dash, so the circle is never empty.
            Text(jersey.ifBlank { "—" }, color = white, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Text(
            name,
            // 名字独占剩余宽、长名截断，所在格贴右边
            modifier = Modifier.weight(1f),
            color = neutral700, fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
        )
        Text(meta, color = neutral500, fontSize = 12.sp)
    }
}

/**
 * 等宽分段行：每段 weight(1f) 平分行宽。
 */
@Composable
private fun StealSegRow(
    options: List<Pair<String, String>>,
    selected: String?,
    enabledKeys: Set<String>,
    onSelect: (String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        options.forEach { (key, label) ->
            val isSel = selected == key
            // A key missing from enabledKeys stays visible but is greyed and cannot be tapped.
            val isEnabled = key in enabledKeys
            // 不可选的段置灰且不可点击
            Box(
                modifier = Modifier
                    .weight(1f).height(34.dp)
                    .clip(RoundedCornerShape(10.dp))
                    // 置灰段用半透明底；选中段加描边
                    .background(
                        when {
                            // Disabled wins over selected, so a selected key that is no longer
                            // reachable looks disabled and has no outline.
                            !isEnabled -> neutral100.copy(alpha = 0.5f)
                            isSel -> brandSoft
                            else -> neutral100
                        },
                    )
                    .then(
                        if (isSel && isEnabled) Modifier.border(1.dp, brandDark, RoundedCornerShape(10.dp))
                        else Modifier,
                    )
                    .clickable(enabled = isEnabled) { onSelect(key) },
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    label,
                    color = if (isEnabled) neutral700 else neutral500,
                    fontSize = 12.sp,
                    fontWeight = if (isSel) FontWeight.SemiBold else FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis, maxLines = 1,
                )
            }
        }
    }
}

/**
 * An unknown base string is shown as it stands.
 */
@Composable
private fun baseLabel(base: String) = when (base) {
    "FIRST" -> stringResource(R.string.live_steal_base_1_label)
    "SECOND" -> stringResource(R.string.live_steal_base_2_label)
    "THIRD" -> stringResource(R.string.live_steal_base_3_label)
    "HOME" -> stringResource(R.string.live_steal_base_home)
    else -> base
}

/** 有人的垒位（顺序：一→二→三）。 */
private fun occupiedRunners(bases: LiveBases, players: Map<Long, MatchPlayer>): List<StealRunnerOption> {
    // Home is a target, never a position a runner stands on, so only three bases are read.
    val raw = listOf(
        "FIRST" to bases.first,
        "SECOND" to bases.second,
        "THIRD" to bases.third,
    )
    return raw.mapNotNull { (base, id) ->
        id?.let {
            val p = players[it]
            // A runner id missing from players still yields a tickable row with a blank jersey and
            // name.
            StealRunnerOption(base, it, p?.jerseyNumberSnapshot ?: "", p?.nameSnapshot ?: "")
        }
    }
}

/** 垒位序（一=1、二=2、三=3、本=4，未知=-1），用于触堡者默认与排序。 */
private fun baseRank(base: String): Int = when (base) {
    "FIRST" -> 1
    "SECOND" -> 2
    "THIRD" -> 3
    "HOME" -> 4
    else -> -1
}

/**
 * 可盗垒终点：从所在格向本垒推进，空垒可直跳，遇有人的垒截停。
 * 空列表 = 不可盗（紧邻前方有人，或起点不是一/二/三垒）。
 */
fun stealDests(from: String, bases: LiveBases): List<String> {
    // FIRST is index 0; HOME is index 3, so the loop below starts past the end and returns empty;
    // an unknown base returns early.
    val i = BASE_AHEAD.indexOf(from)
    if (i < 0) return emptyList()
    val occ = mapOf(
        "FIRST" to bases.first,
        "SECOND" to bases.second,
        "THIRD" to bases.third,
    )
    val out = mutableListOf<String>()
    for (j in i + 1 until BASE_AHEAD.size) {
        val b = BASE_AHEAD[j]
        // Home is never blocked. Example: from SECOND with THIRD empty, the result is [THIRD,
        // HOME].
        if (b != "HOME" && occ[b] != null) break // 有人的垒截停
        out.add(b)
    }
    return out
}

/**
 * 多人盗垒的推导终点：每人向前一格（一→二、二→三、三→本）；**全体同动作互斥** —— 任一目标格
 * 是未被带跑的有人垒即整批被挡（返空 = blocked）。
 */
fun stealMovesFor(fromList: List<String>, bases: LiveBases): List<Pair<String, String>> {
    if (fromList.isEmpty()) return emptyList()
    // A target held by another ticked runner counts as being vacated in the same play, so it does
    // not block.
    val fromSet = fromList.toSet()
    val occ = mapOf(
        "FIRST" to bases.first,
        "SECOND" to bases.second,
        "THIRD" to bases.third,
    )
    val moves = fromList.map { b ->
        val i = BASE_AHEAD.indexOf(b)
        // The return inside map exits the whole function, so one runner on HOME or an unknown base
        // blocks the entire batch.
        if (i < 0 || i >= BASE_AHEAD.lastIndex) return emptyList()
        val dest = BASE_AHEAD[i + 1]
        // Example: FIRST and SECOND ticked with THIRD empty gives [FIRST→SECOND, SECOND→THIRD]; if
        // an unticked runner stood on THIRD, the whole result would be empty.
        if (dest != "HOME" && occ[dest] != null && dest !in fromSet) return emptyList()
        b to dest
    }
    return moves
}

/**
 * 组装确认回传：多跑 → 每人一个 StealMove（触堡者不推进、无终点）；单跑 → 单元素列表。
 * 无法组装时返回 null。
 */
private fun buildStealMoves(
    occupied: List<StealRunnerOption>,
    selectedBases: Set<String>,
    multi: Boolean,
    multiMoves: List<Pair<String, String>>,
    dest: String?,
    caught: Boolean,
    caughtFrom: String?,
): List<StealMove>? {
    // If a move's source base has no runner row, the non-local return below rejects the entire
    // batch.
    val byBase = occupied.associateBy { it.base }
    if (multi) {
        if (multiMoves.isEmpty()) return null // blocked：确认已门控，防御返回
        // A manual out pick left over from a caught result is ignored once the result is success.
        val csFrom = if (caught) caughtFrom else null
        return multiMoves.map { (from, to) ->
            val r = byBase[from] ?: return null
            val out = csFrom == from // 触堡者出局
            // Example: moves FIRST→SECOND and SECOND→THIRD with SECOND out give (id on FIRST,
            // true, SECOND) and (id on SECOND, false, null).
            StealMove(r.matchPlayerId, if (out) false else true, if (out) null else to)
        }
    }
    // In the single path the one ticked base is the runner; with no tick the result is null.
    val from = selectedBases.firstOrNull() ?: return null
    val r = byBase[from] ?: return null
    // A caught result needs no destination; a success does.
    if (!caught && dest.isNullOrBlank()) return null
    return listOf(
        if (caught) StealMove(r.matchPlayerId, false, null)
        else StealMove(r.matchPlayerId, true, dest),
    )
}
