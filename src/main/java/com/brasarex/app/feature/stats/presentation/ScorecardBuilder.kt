/*
 * Turns a match's event log into a baseball scorecard for one side, where each lineup row holds a
 * list of marks for each inning. buildScorecardGrid builds the batting rows from the lineup or
 * from player stats, and first adds pinch hitters, pinch runners and other substitutions to those
 * rows. It then replays the side's events in eventNo order: pitches collect in a token buffer,
 * results become marks through parseScorecardMark and scorerDisplayCode, and steals and double
 * plays rewrite earlier marks through the onBase map. The halfSlots list and onBase map belong to
 * one half-inning, and closeHalf must run at every half change and once after the loop.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.StealMoveInfo
import com.brasarex.app.feature.match.domain.model.SubstitutionInfo
import com.brasarex.app.feature.match.presentation.MATCH_SYSTEM_EVENT_TYPES
import com.brasarex.app.feature.match.presentation.offenseSideFromHalf

/**
 * Event types that never produce a mark of their own. parseScorecardMark drops them before any
 * code or text parsing, so the builder's pitch, steal, substitution and inning branches deal with
 * them instead.
 */
private val SKIP_EVENT_TYPES =
    setOf("PITCH", "STEAL", "SUBSTITUTION", "INNING_ENDED", "RUNNER_ADVANCE", "RUNNER_OUT", "EXTRA_RUNNER")

/**
 * A recognized resultCode decides the mark. Without one, only PA_RESULT events fall back to
 * parsing the display label, and a blank label is replaced by the normalized code. Example: a
 * PA_RESULT with no code and label 二垒打 yields code 2B with bases 2 and hit set.
 */
fun parseScorecardMark(event: MatchEvent): ScorecardMark? {
    if (event.undone || event.eventType in MATCH_SYSTEM_EVENT_TYPES) return null
    if (event.eventType in SKIP_EVENT_TYPES) return null
    // Makes code matching ignore case and surrounding spaces. A null code becomes empty, which
    // markFromResultCode treats as unrecognized.
    val code = event.resultCode?.trim()?.uppercase().orEmpty()
    val label = event.displayLabel.trim()
    markFromResultCode(code, label, event.field, event.outKind)?.let { return it }
    // 无可识别的 resultCode 时，仅打席结果按文字推断
    if (event.eventType != "PA_RESULT") return null
    return markFromDisplayText(label).copy(text = label.ifBlank { code })
}

/**
 * Rows are lineup batters and columns are innings. Each cell keeps every mark that batter got in
 * that inning, in order, so a batter who comes up twice in one inning has two marks in the same
 * cell.
 */
fun buildScorecardGrid(
    result: MatchResult,
    lineups: Lineups?,
    events: List<MatchEvent>,
    side: ScorecardSide,
): ScorecardGrid {
    // The enum name is compared with offenseSideFromHalf results and with the HOME side code in
    // lineupBatters, so it must use the same strings.
    val sideCode = side.name
    // Mutable because substitutions replace rows with copies that carry extra sub entries.
    val batters = lineupBatters(result, lineups, sideCode).toMutableList()
    // Keeps both sides' events, used for the substitution pass and for sizing the innings. A
    // defensive substitution is recorded in the other team's batting half, so filtering by offense
    // side here would lose it.
    val allOffense =
        events
            .filter { !it.undone && it.eventType !in MATCH_SYSTEM_EVENT_TYPES }
            .sortedBy { it.eventNo }
    val sorted = allOffense.filter { offenseSideFromHalf(it.half) == sideCode }
    // The column count is the larger of two values: the highest line-score inning raised to at
    // least 7, and the highest inning of any event. With no line scores the first value is 7.
    // Example: line scores up to inning 5 and an event in inning 9 give 9 columns.
    val innings = maxOf(result.lineScores.maxOfOrNull { it.inning }?.coerceAtLeast(7) ?: 7, allOffense.maxOfOrNull { it.inning } ?: 1)
    val cells =
        MutableList(batters.size) {
            MutableList(innings) { mutableListOf<ScorecardMark>() }
        }
    // Lookup tables for resolveBatterIndex, which tries id, then name, then order. Rows without an
    // id are left out. For duplicate trimmed names the first row wins through putIfAbsent.
    // Substitutions later add entries to the id and name maps.
    val indexByPlayer = batters.mapIndexedNotNull { i, b -> b.matchPlayerId?.let { it to i } }.toMap().toMutableMap()
    val indexByName =
        mutableMapOf<String, Int>().apply {
            batters.forEachIndexed { i, b ->
                val n = b.name.trim()
                if (n.isNotEmpty()) putIfAbsent(n, i)
            }
        }
    // If two rows share a batting order, toMap keeps the later row.
    val indexByOrder = batters.mapIndexed { i, b -> b.order to i }.toMap()
    // Slots given as row, inning column and index within the cell, one for every mark written in
    // the current half. closeHalf uses them to find the last out.
    val halfSlots = mutableListOf<Triple<Int, Int, Int>>()
    // Maps a runner's match player id to the slot of the mark where that runner reached base.
    // Steals and double plays edit that mark in place.
    val onBase = mutableMapOf<Long, Triple<Int, Int, Int>>()

    // 先按全场顺序登记替补，使后续记分行能找到替补所在的打线栏
    for (ev in allOffense) {
        if (ev.eventType != "SUBSTITUTION") continue
        val sub = ev.substitution ?: continue
        if (substitutionRosterSide(ev) != sideCode) continue
        // PH and PR go to registerBattingSub, which needs the outgoing player's row. Other kinds
        // are added only when the incoming player has no row yet and either the outgoing player
        // has a row or a pitcher row can take the entry.
        when (sub.kind.trim().uppercase()) {
            "PH" -> registerBattingSub(batters, indexByPlayer, indexByName, onBase, sub, "PH", ev.inning)
            "PR" -> registerBattingSub(batters, indexByPlayer, indexByName, onBase, sub, "PR", ev.inning)
            else -> {
                val inId = sub.inMatchPlayerId
                val outId = sub.outMatchPlayerId
                if (inId == null) continue
                if (indexByPlayer[inId] != null) continue
                val outKnown = outId != null && indexByPlayer.containsKey(outId)
                // 换投且打线中有投手栏时，新投手记入该栏
                val pitcherReliever = sub.isPitcherChange && batters.any { isPitcherBattingPosition(it.position) }
                // With no known outgoing row and no pitcher row there is nowhere to write the
                // entry, so the substitution is skipped.
                if (!outKnown && !pitcherReliever) continue
                registerBattingSub(
                    batters,
                    indexByPlayer,
                    indexByName,
                    onBase,
                    sub,
                    if (sub.isPitcherChange) "P" else "SUB",
                    ev.inning,
                )
            }
        }
    }

    // Replay state. curHalf is the current half key, pitches holds the tokens since the last mark,
    // outs is the running count capped at 3, and pendingPitcherSub holds a mid-at-bat pitching
    // change as a jersey plus the number of pitches thrown before it.
    var curHalf = ""
    var pitches = mutableListOf<String>()
    var outs = 0
    var pendingPitcherSub: Pair<String, Int>? = null
    /** 换投时尚无球种的新投手背号，记入下一名打者 */
    var pendingPitcherOnly: String? = null

    for (ev in sorted) {
        // Key built from inning and half. When it changes, the previous half's slots are closed,
        // outs and pitches reset, and an unused mid-at-bat change carries forward as a plain
        // jersey for the next batter.
        val half = "${ev.inning}-${ev.half}"
        if (half != curHalf) {
            if (halfSlots.isNotEmpty()) closeHalf(halfSlots, cells, onBase)
            pitches.clear()
            if (pendingPitcherOnly == null) {
                pendingPitcherOnly = pendingPitcherSub?.first
            }
            curHalf = half
            pendingPitcherSub = null
            outs = 0
        }
        when (ev.eventType) {
            "PITCH" -> {
                // Unrecognized pitch events add nothing, so a mark's pitch list only ever holds B,
                // S and F tokens.
                pitchTokenFromEvent(ev)?.let { token ->
                    pitches.add(token)
                }
            }
            "SUBSTITUTION" -> {
                // 记录待定的换投背号，记入下一名打者的格；代打/代跑接替在垒的被替换者
                val sub = ev.substitution
                if (sub != null && sub.kind.trim().uppercase() in setOf("PH", "PR")) {
                    val outId = sub.outMatchPlayerId
                    val inId = sub.inMatchPlayerId
                    if (outId != null && inId != null) {
                        onBase.remove(outId)?.let { slot -> onBase[inId] = slot }
                    }
                }
                // sorted only holds this side's batting halves, so a pitcher change seen here is
                // the opposing pitcher. Its jersey goes on this side's next mark. A change with no
                // jersey number is ignored.
                if (sub != null && sub.isPitcherChange) {
                    val jersey = sub.inJerseyNumber?.trim()?.takeIf { it.isNotEmpty() }
                    if (jersey != null) {
                        // 打席中换投：同时记下换投前已投球数
                        if (pitches.isNotEmpty()) {
                            pendingPitcherOnly = null
                            // Example: a change after two pitches stores the jersey with
                            // pitchCount 2, which equals the number of tokens already in that
                            // batter's pitch list.
                            pendingPitcherSub = Pair(jersey, pitches.size)
                        } else {
                            pendingPitcherOnly = jersey
                            pendingPitcherSub = null
                        }
                    }
                }
            }
            "STEAL" -> {
                for (move in ev.stealMoves) {
                    // Each failed move can add an out, so outs is passed through the moves in
                    // order.
                    outs = applyStealMove(move, cells, onBase, halfSlots, outs)
                }
            }
            "INNING_ENDED" -> {
                // Clears tokens so pitches from an ended half never land on the next batter's
                // mark.
                pitches.clear()
                // 未落格的换投留给下一名打者
                if (pendingPitcherOnly == null) {
                    pendingPitcherOnly = pendingPitcherSub?.first
                }
                pendingPitcherSub = null
            }
            else -> {
                // Every other event type goes to the mark parser. Events that give no mark are
                // skipped without consuming the pitch buffer, so their pitches carry over to the
                // next mark.
                val mark = parseScorecardMark(ev) ?: continue
                val pitchSeq = pitches.toList()
                pitches = mutableListOf()
                // Event innings start at 1. Inning 0 or below is clamped to column 0, and innings
                // beyond the grid are dropped.
                val inning = (ev.inning.coerceAtLeast(1)) - 1
                if (inning >= innings) continue
                // A mark whose batter matches no id, name or order is dropped, but its pitch
                // buffer has already been consumed.
                val batterIndex = resolveBatterIndex(ev, indexByPlayer, indexByName, indexByOrder) ?: continue
                val outsBefore = outs
                // For a DP or TP, the builder looks up a runner currently on first so it can draw
                // a brace from that runner's mark down to this batter's mark.
                val dpBrace = doublePlayBraceLabel(mark)
                val firstOnBase = if (dpBrace != null) findFirstBaseRunner(onBase, cells) else null
                val removedEntry = firstOnBase?.first
                // The brace is drawn only when the runner reached in this same inning column, sits
                // in an earlier lineup row and still points at a valid mark. A runner in a later
                // row, as when the order wraps within the inning, gets no brace.
                val dpWithRunner =
                    dpBrace != null &&
                        mark.outsAdd >= 2 &&
                        firstOnBase != null &&
                        firstOnBase.second.second == inning &&
                        firstOnBase.second.first < batterIndex &&
                        firstOnBase.second.first in cells.indices &&
                        firstOnBase.second.third in cells[firstOnBase.second.first][firstOnBase.second.second].indices
                // Outs after this play, capped at 3. Example: one out before a DP gives minOf(1 +
                // 2, 3) = 3.
                val cur =
                    if (mark.out) {
                        minOf(outsBefore + mark.outsAdd, 3)
                    } else {
                        outsBefore
                    }
                // The runner's mark becomes the upper end of the brace and takes the first of the
                // outs, while this batter's mark later gets the full count. Example: with 0 outs,
                // a runner in row 2 gets outCount 1, a batter in row 5 gets 2, and rows 3 and 4
                // become middle pieces.
                if (dpWithRunner && mark.out) {
                    val lowerOuts = minOf(outsBefore + 1, 3)
                    val (_, res) = removedEntry!! to firstOnBase!!.second
                    val (rb, ri, rp) = res
                    cells[rb][ri][rp] =
                        cells[rb][ri][rp].copy(
                            braceRole = ScorecardBraceRole.UPPER,
                            braceLabel = null,
                            out = true,
                            outNo = lowerOuts,
                        )
                    // Removing the runner stops later steals or double plays from selecting it
                    // again.
                    onBase.remove(removedEntry)
                    for (r in rb + 1 until batterIndex) {
                        val list = cells[r][inning]
                        if (list.isNotEmpty()) {
                            val k = list.lastIndex
                            // Only the most recent mark in each in-between cell is turned into a
                            // middle piece.
                            list[k] = list[k].copy(braceRole = ScorecardBraceRole.MIDDLE)
                        }
                    }
                }
                outs = cur
                val displayCode = scorerDisplayCode(mark.code)
                // A mid-at-bat change takes precedence over a plain pending jersey. Both are
                // cleared once attached, so only the first mark after a change shows the pitcher.
                val markToStore =
                    mark.copy(
                        code = displayCode,
                        pitchSeq = pitchSeq,
                        pitcherChangeJersey = pendingPitcherSub?.first ?: pendingPitcherOnly,
                        pitcherChangeAtPitch = pendingPitcherSub?.second,
                        braceRole = if (dpWithRunner) ScorecardBraceRole.LOWER else null,
                        braceLabel = if (dpWithRunner) dpBrace else null,
                        outNo = if (mark.out) cur else 0,
                        // 收局标记由 closeHalf 在半局结束时设置
                        endInning = false,
                    )
                pendingPitcherSub = null
                pendingPitcherOnly = null
                // The slot is recorded for closeHalf and, if the batter stays on base, in onBase
                // so steals and double plays can find the mark.
                cells[batterIndex][inning].add(markToStore)
                val slot = Triple(batterIndex, inning, cells[batterIndex][inning].lastIndex)
                halfSlots.add(slot)
                rememberOnBase(onBase, ev.batterMatchPlayerId, slot, markToStore)
            }
        }
    }
    // Closes the final half so its last out is flagged as ending the inning.
    if (halfSlots.isNotEmpty()) closeHalf(halfSlots, cells, onBase)
    // Cells are copied into read-only lists so the returned grid does not share the builder's
    // mutable lists.
    return ScorecardGrid(
        batters = batters,
        innings = innings,
        cells = cells.map { row -> row.map { it.toList() } },
    )
}

/** 半局结束时，给最后一个出局格标收局，并清空半局记录与跑垒 */
private fun closeHalf(
    halfSlots: MutableList<Triple<Int, Int, Int>>,
    cells: MutableList<MutableList<MutableList<ScorecardMark>>>,
    onBase: MutableMap<Long, Triple<Int, Int, Int>>,
) {
    // Scans backwards, so the flagged mark is the latest out written this half, which can be a
    // caught-stealing mark added by applyStealMove. If no mark in the half is an out, nothing is
    // flagged.
    for (j in halfSlots.indices.reversed()) {
        val (b, inn, p) = halfSlots[j]
        val list = cells[b][inn]
        if (p in list.indices && list[p].out) {
            list[p] = list[p].copy(endInning = true)
            break
        }
    }
    halfSlots.clear()
    // Runners never carry over between halves.
    onBase.clear()
}

private fun rememberOnBase(
    onBase: MutableMap<Long, Triple<Int, Int, Int>>,
    matchPlayerId: Long?,
    slot: Triple<Int, Int, Int>,
    mark: ScorecardMark,
) {
    // Batters without an id are never tracked, so their steals and double-play braces cannot be
    // applied.
    val pid = matchPlayerId ?: return
    val runnerBase = mark.effectiveRunnerAt()
    // Only a batter who stays safely on first, second or third is tracked. An out, a run or a base
    // of 0 removes any earlier entry for that id, such as one from a previous time on base.
    if (!mark.out && runnerBase in 1..3 && !mark.scored) {
        onBase[pid] = slot
    } else {
        onBase.remove(pid)
    }
}

/**
 * Adds a sub entry to the row of the replaced player, or for pitcher changes to the first row
 * whose position is a pitcher position. Nothing happens when the incoming player has no id, no row
 * is found, or the incoming player already owns a different row.
 */
private fun registerBattingSub(
    batters: MutableList<ScorecardBatter>,
    indexByPlayer: MutableMap<Long, Int>,
    indexByName: MutableMap<String, Int>,
    onBase: MutableMap<Long, Triple<Int, Int, Int>>,
    sub: SubstitutionInfo,
    kind: String,
    inning: Int,
) {
    val inId = sub.inMatchPlayerId ?: return
    val outId = sub.outMatchPlayerId
    // The outgoing player's row wins; the pitcher row is only a fallback when the outgoing player
    // has no row.
    val bi =
        outId?.let { indexByPlayer[it] }
            ?: sub.takeIf { it.isPitcherChange || kind == "P" }?.let {
                batters.indexOfFirst { b -> isPitcherBattingPosition(b.position) }.takeIf { it >= 0 }
            }
            ?: return
    // Stops a player from being listed in two rows. Registering again into the same row is allowed
    // and adds another entry.
    if (indexByPlayer[inId] != null && indexByPlayer[inId] != bi) return
    val jersey = sub.inJerseyNumber?.trim()?.takeIf { it.isNotEmpty() }
    // The display name falls back to the jersey prefixed with #, then to a dash. The dash is never
    // added to the name index.
    val name = sub.inName?.trim()?.takeIf { it.isNotEmpty() } ?: jersey?.let { "#$it" } ?: "—"
    val batter = batters[bi]
    batters[bi] =
        batter.copy(
            subs =
                batter.subs +
                    ScorecardSubEntry(
                        kind = kind,
                        name = name,
                        jerseyNumber = jersey,
                        fromInning = inning.takeIf { it > 0 },
                        matchPlayerId = inId,
                    ),
        )
    // Later events for the incoming player resolve to this row through the id map.
    indexByPlayer[inId] = bi
    if (name.isNotBlank() && name != "—") indexByName[name] = bi
    // If the replaced player was on base, the incoming player takes over that mark's slot. This
    // lets a pinch runner's steals update the original batter's mark.
    if (outId != null) {
        onBase.remove(outId)?.let { slot -> onBase[inId] = slot }
    }
}

/** 处理一次盗垒：成功则追加进垒线并更新跑垒；失败记盗垒死并计出局，返回新的出局数 */
private fun applyStealMove(
    move: StealMoveInfo,
    cells: List<List<MutableList<ScorecardMark>>>,
    onBase: MutableMap<Long, Triple<Int, Int, Int>>,
    halfSlots: MutableList<Triple<Int, Int, Int>>,
    outs: Int,
): Int {
    // Runners with no tracked slot, or whose slot no longer points at a mark, are ignored, and the
    // out count comes back unchanged.
    var next = outs
    val slot = onBase[move.matchPlayerId] ?: return next
    val (b, i, p) = slot
    if (b !in cells.indices || i !in cells[b].indices || p !in cells[b][i].indices) return next
    val prev = cells[b][i][p]
    // The start base comes from the move, then from where the mark says the runner is, and
    // defaults to first.
    val fromBase =
        baseRank(move.fromBase).takeIf { it > 0 }
            ?: prev.effectiveRunnerAt().takeIf { it in 1..3 }
            ?: 1
    // A caught stealing adds one out to the runner's own mark and flags it as ending the inning at
    // three outs. The slot joins halfSlots so closeHalf can consider it.
    if (!move.success) {
        next = minOf(next + 1, 3)
        cells[b][i][p] =
            prev.copy(
                out = true,
                outNo = next,
                endInning = next >= 3,
                runnerGlyph = "ＣＳ",
                cs = true,
            )
        onBase.remove(move.matchPlayerId)
        if (slot !in halfSlots) halfSlots.add(slot)
        return next
    }
    // A missing target base means one base ahead, capped at home. Example: from second with no
    // toBase gives 3.
    val toBase = baseRank(move.toBase).takeIf { it > 0 } ?: minOf(fromBase + 1, 4)
    val scored = prev.scored || toBase >= 4
    cells[b][i][p] =
        prev.copy(
            stealEdges = prev.stealEdges + ScorecardStealEdge(from = fromBase, to = toBase),
            scored = scored,
            runnerGlyph = "Ｓ",
            cs = false,
        )
    // A runner who scores stops being tracked. Otherwise the same slot stays, so further steals
    // keep adding edges to one mark.
    if (scored) onBase.remove(move.matchPlayerId) else onBase[move.matchPlayerId] = slot
    return next
}

/** 跑者所在垒：得分为 4，否则取打席进垒与盗垒终点中的较大者 */
fun ScorecardMark.effectiveRunnerAt(): Int {
    if (scored) return 4
    // Example: a single with a steal edge to 2 gives 2; a mark with no edges gives its own bases.
    return maxOf(bases, stealEdges.maxOfOrNull { it.to } ?: 0).coerceIn(0, 4)
}

/**
 * Only the parsed DP and TP codes match. The full-width display codes stay unchanged when
 * uppercased and return null, so this must run on the parsed mark before scorerDisplayCode.
 */
fun doublePlayBraceLabel(mark: ScorecardMark): String? =
    when (mark.code.uppercase()) {
        "DP" -> "ＤＰ"
        "TP" -> "ＴＰ"
        else -> null
    }

/** 找出当前位于一垒的跑者及其格位 */
private fun findFirstBaseRunner(
    onBase: Map<Long, Triple<Int, Int, Int>>,
    cells: List<List<List<ScorecardMark>>>,
): Pair<Long, Triple<Int, Int, Int>>? =
    onBase.entries
        .firstOrNull { (_, slot) ->
            val (b, i, p) = slot
            // Picks the first entry, in the map's iteration order, whose mark puts the runner
            // exactly on first.
            b in cells.indices && i in cells[b].indices && p in cells[b][i].indices &&
                cells[b][i][p].effectiveRunnerAt() == 1
        }
        ?.toPair()

/**
 * Unknown or null base text returns 0, which callers treat as missing.
 */
fun baseRank(base: String?): Int =
    when (base?.trim()?.uppercase()) {
        "1", "1B", "FIRST" -> 1
        "2", "2B", "SECOND" -> 2
        "3", "3B", "THIRD" -> 3
        "4", "H", "HOME" -> 4
        else -> 0
    }

/** 记分表展示用：安打 → ／，三振 → Ｋ */
fun scorerDisplayCode(code: String): String =
    when (code) {
        "1B", "2B", "3B", "HR" -> "／"
        "K" -> "Ｋ"
        "BB" -> "Ｂ"
        "IBB" -> "ＩＢ"
        "HBP" -> "ＤＢ"
        "E" -> "Ｅ"
        "FC", "Fc" -> "ＦＣ"
        "FO" -> "ｆ"
        "SH", "SF" -> "◇"
        "F", "G" -> ""
        "DP" -> "ＤＰ"
        "TP" -> "ＴＰ"
        else -> code
    }

/**
 * Pairs each markable event, from both sides, with its display-glyph mark and the pitch tokens
 * since the previous mark, steal or inning end. Unlike buildScorecardGrid it needs no lineup and
 * tracks no runners, outs or pitcher changes.
 */
fun mapPaEventsWithPitchSeq(events: List<MatchEvent>): List<Pair<MatchEvent, ScorecardMark>> {
    val sorted =
        events
            .filter { !it.undone && it.eventType !in MATCH_SYSTEM_EVENT_TYPES }
            .sortedBy { it.eventNo }
    val out = mutableListOf<Pair<MatchEvent, ScorecardMark>>()
    var curHalf = ""
    var pitches = mutableListOf<String>()
    for (ev in sorted) {
        val half = "${ev.inning}-${ev.half}"
        // A new half drops any leftover tokens.
        if (half != curHalf) {
            curHalf = half
            pitches = mutableListOf()
        }
        when (ev.eventType) {
            "PITCH" -> {
                pitchTokenFromEvent(ev)?.let { pitches.add(it) }
                continue
            }
            "STEAL", "INNING_ENDED" -> {
                // 盗垒与换局都清空待记球种
                pitches = mutableListOf()
                continue
            }
        }
        // Events without a mark leave the buffer as it is, so their pitches carry to the next
        // mark.
        val mark = parseScorecardMark(ev) ?: continue
        val pitchSeq = pitches.toList()
        pitches = mutableListOf()
        out.add(
            ev to mark.copy(
                // 格内展示记分员记号
                code = scorerDisplayCode(mark.code),
                pitchSeq = pitchSeq,
            ),
        )
    }
    return out
}

/**
 * Any half whose offense is not HOME returns HOME, including unrecognized half values.
 */
fun defenseSideFromHalf(half: String): String =
    if (offenseSideFromHalf(half) == "HOME") "AWAY" else "HOME"

/** 代打/代跑属攻方；其他替换属守方 */
fun substitutionRosterSide(event: MatchEvent): String? {
    // Events with no substitution info have no side, so they never match in the grid builder's
    // registration pass.
    val sub = event.substitution ?: return null
    return when (sub.kind.trim().uppercase()) {
        "PH", "PR" -> offenseSideFromHalf(event.half)
        else -> defenseSideFromHalf(event.half)
    }
}

/**
 * Accepts P or any position starting with 投. Empty positions, as in rows built from player stats,
 * never match.
 */
fun isPitcherBattingPosition(position: String): Boolean {
    val p = position.trim().uppercase()
    return p == "P" || p == "投手" || p.startsWith("投")
}

/** 依次按选手 id、姓名、棒次解析记分行所属打线栏 */
private fun resolveBatterIndex(
    ev: MatchEvent,
    indexByPlayer: Map<Long, Int>,
    indexByName: Map<String, Int>,
    indexByOrder: Map<Int, Int>,
): Int? {
    // An id with no row falls through to the trimmed-name lookup, then to batting order.
    ev.batterMatchPlayerId?.let { pid ->
        indexByPlayer[pid]?.let { return it }
    }
    val name = ev.batterName?.trim()?.takeIf { it.isNotEmpty() }
    if (name != null) {
        indexByName[name]?.let { return it }
    }
    ev.batterOrder?.let { order -> indexByOrder[order]?.let { return it } }
    return null
}

private fun lineupBatters(
    result: MatchResult,
    lineups: Lineups?,
    sideCode: String,
): List<ScorecardBatter> {
    // Lineup rows need both a batting order and a player, and are sorted by that order.
    val fromLineups =
        lineups?.let { set ->
            (if (sideCode == "HOME") set.homeSlots else set.awaySlots)
                .filter { it.battingOrder != null && it.hasPlayer }
                .sortedBy { it.battingOrder }
                .mapIndexed { i, slot ->
                    ScorecardBatter(
                        order = slot.battingOrder ?: (i + 1),
                        name = slot.displayName?.takeIf { it.isNotBlank() } ?: "—",
                        jerseyNumber = slot.jerseyNumber,
                        position = slot.fieldingPosition,
                        matchPlayerId = slot.matchPlayerId,
                    )
                }
        }.orEmpty()
    // Player stats are used only when the lineup gives no rows. Rows with a batting order are
    // preferred; only if none has one are all rows of the side kept, sorted by player id and
    // numbered by position starting at 1.
    if (fromLineups.isNotEmpty()) return fromLineups
    return result.playerStats
        .filter { it.sideCode == sideCode }
        .let { rows -> rows.filter { it.battingOrder != null }.ifEmpty { rows } }
        .sortedWith(compareBy({ it.battingOrder ?: Int.MAX_VALUE }, { it.matchPlayerId }))
        .mapIndexed { i, stat ->
            ScorecardBatter(
                order = stat.battingOrder ?: (i + 1),
                name = stat.name?.takeIf { it.isNotBlank() } ?: "—",
                jerseyNumber = stat.jerseyNumber,
                position = "",
                matchPlayerId = stat.matchPlayerId,
            )
        }
}

/**
 * Maps pitch result codes to B, S or F tokens. Without a known code, the label is checked for
 * ball, strike and foul words, and anything else returns null.
 */
fun pitchTokenFromEvent(event: MatchEvent): String? {
    return when (event.resultCode?.trim()?.uppercase().orEmpty()) {
        "BALL" -> "B"
        "STRIKE" -> "S"
        "FOUL" -> "F"
        else -> {
            val label = event.displayLabel
            when {
                label.contains("坏球") || label == "坏" -> "B"
                label.contains("好球") || label == "好" -> "S"
                label.contains("界外") -> "F"
                else -> null
            }
        }
    }
}

/**
 * Returns null for empty, pitch-level or unknown codes, so the caller can try text parsing. Out
 * codes set out, while DP and TP set outsAdd to 2 and 3. Walks, errors and fielder's choice put
 * the batter on first without a hit.
 */
private fun markFromResultCode(
    code: String,
    label: String,
    field: String? = null,
    outKind: String? = null,
): ScorecardMark? {
    if (code.isEmpty()) return null
    if (code in setOf("BALL", "STRIKE", "FOUL", "IN_PLAY")) return null
    val display = displayCode(code)
    val mark = ScorecardMark(code = display, text = label.ifBlank { code })
    // 按 resultCode 定记号；OUT 再结合 label/field/outKind
    return when (code) {
        "SINGLE" -> mark.copy(code = "1B", bases = 1, hit = true)
        "DOUBLE" -> mark.copy(code = "2B", bases = 2, hit = true)
        "TRIPLE" -> mark.copy(code = "3B", bases = 3, hit = true)
        "HOME_RUN" ->
            mark.copy(
                code = "HR",
                bases = 4,
                scored = true,
                hit = true,
            )
        "WALK" -> mark.copy(code = "BB", bases = 1)
        "HBP" -> mark.copy(code = "HBP", bases = 1)
        "IBB" -> mark.copy(code = "IBB", bases = 1)
        "FC" -> mark.copy(code = "Fc", bases = 1)
        "ERROR" -> mark.copy(code = "E", bases = 1)
        "STRIKEOUT", "CATCHER_WP_K" ->
            if (label.contains("界外")) {
                // A strikeout whose label mentions a foul is stored as FO, which scorerDisplayCode
                // shows as ｆ.
                mark.copy(code = "FO", bases = 0, out = true)
            } else {
                mark.copy(code = "K", bases = 0, out = true)
            }
        "SAC_FLY" ->
            mark.copy(
                code = "SF",
                bases = 0,
                out = true,
                sac = true,
            )
        "SAC_BUNT" ->
            mark.copy(
                code = "SH",
                bases = 0,
                out = true,
                sac = true,
            )
        "DP" ->
            mark.copy(
                code = "DP",
                bases = 0,
                out = true,
                outsAdd = 2,
            )
        "TP" ->
            mark.copy(
                code = "TP",
                bases = 0,
                out = true,
                outsAdd = 3,
            )
        "OUT" -> {
            // The field text becomes the fielding path drawn in the cell, for example 6-3, and a
            // blank field gives no path. The empty code stays empty after scorerDisplayCode.
            val f = field?.trim().orEmpty()
            val ok = outKind?.trim()?.uppercase().orEmpty()
            val path = f.takeIf { it.isNotEmpty() }
            when {
                // A label mentioning a foul takes priority over the field and out kind.
                label.contains("界外") ->
                    mark.copy(code = "FO", bases = 0, out = true, field = path)
                ok == "FO" || f.startsWith("F", ignoreCase = true) ->
                    mark.copy(code = "", bases = 0, out = true, field = path)
                else ->
                    mark.copy(code = "", bases = 0, out = true, field = path)
            }
        }
        else -> null
    }
}

/**
 * Codes not listed are cut to their first three characters.
 */
private fun displayCode(code: String): String =
    when (code) {
        "CATCHER_WP_K" -> "K"
        "STRIKEOUT" -> "K"
        "SINGLE" -> "1B"
        "DOUBLE" -> "2B"
        "TRIPLE" -> "3B"
        "HOME_RUN" -> "HR"
        "WALK" -> "BB"
        "IBB" -> "IBB"
        "FC" -> "Fc"
        "ERROR" -> "E"
        "SAC_FLY" -> "SF"
        "SAC_BUNT" -> "SH"
        else -> code.take(3)
    }

/**
 * Checks run top to bottom, so order settles overlapping words: 敬远保送 becomes IBB rather than BB,
 * and 界外出局 is caught before the general 出局 branch. Text that matches nothing keeps its first two
 * characters as the code, or a dot when blank.
 */
private fun markFromDisplayText(text: String): ScorecardMark =
    when {
        text.contains("本垒打") || text.contains("全垒打") ->
            ScorecardMark(
                code = "HR", bases = 4, scored = true, hit = true, text = text,
            )
        text.contains("三垒打") -> ScorecardMark(code = "3B", bases = 3, hit = true, text = text)
        text.contains("二垒打") -> ScorecardMark(code = "2B", bases = 2, hit = true, text = text)
        text.contains("安打") -> ScorecardMark(code = "1B", bases = 1, hit = true, text = text)
        text.contains("三振") || text.contains("不死三振") -> ScorecardMark(code = "K", bases = 0, out = true, text = text)
        text.contains("敬远") -> ScorecardMark(code = "IBB", bases = 1, text = text)
        text.contains("保送") -> ScorecardMark(code = "BB", bases = 1, text = text)
        text.contains("触身") -> ScorecardMark(code = "HBP", bases = 1, text = text)
        text.contains("牺牲飞") -> ScorecardMark(code = "SF", bases = 0, out = true, sac = true, text = text)
        text.contains("触击") -> ScorecardMark(code = "SH", bases = 0, out = true, sac = true, text = text)
        text.contains("双杀") -> ScorecardMark(code = "DP", bases = 0, out = true, outsAdd = 2, text = text)
        text.contains("三杀") -> ScorecardMark(code = "TP", bases = 0, out = true, outsAdd = 3, text = text)
        text.contains("野选") -> ScorecardMark(code = "Fc", bases = 1, text = text)
        text.contains("失误") -> ScorecardMark(code = "E", bases = 1, text = text)
        text.contains("界外出局") -> ScorecardMark(code = "FO", bases = 0, out = true, text = text)
        text.contains("传杀") || text.contains("接杀") || text.contains("出局") -> {
            // Takes the first run of fielder numbers from 1 to 10 joined by dashes, with an
            // optional leading F, such as F8 or 6-4-3. Returns null when none is found.
            val path = Regex("""(?:F)?(?:10|[1-9])(?:-(?:10|[1-9]))*""").find(text)?.value
            // 从文字中取守备路径，如 6-3
            ScorecardMark(code = "", bases = 0, out = true, field = path, text = text)
        }
        else -> ScorecardMark(code = text.take(2).ifBlank { "·" }, text = text)
    }

/**
 * Fixed sample marks paired with legend captions. They use display glyphs directly, as the grid's
 * stored marks do, and never pass through the parser.
 */
fun scorecardLegendSamples(): List<Pair<ScorecardMark, String>> =
    listOf(
        ScorecardMark(
            code = "／",
            bases = 1,
            hit = true,
            pitchSeq = listOf("S", "B"),
        ) to "一垒安打 ／",
        ScorecardMark(
            code = "Ｂ",
            bases = 1,
            pitchSeq = listOf("S", "B", "B", "B"),
        ) to "四球 Ｂ",
        ScorecardMark(
            code = "Ｋ",
            bases = 0,
            out = true,
            pitchSeq = listOf("B", "S", "F", "S"),
            outNo = 1,
        ) to "三振 Ｋ",
        ScorecardMark(
            code = "",
            bases = 0,
            out = true,
            field = "6-3",
            pitchSeq = listOf("B", "S"),
            outNo = 2,
        ) to "滚出局 6-3",
        ScorecardMark(
            code = "／",
            bases = 2,
            hit = true,
            pitchSeq = listOf("B", "B", "S"),
        ) to "二垒打 ／",
        ScorecardMark(
            code = "／",
            bases = 4,
            scored = true,
            hit = true,
            pitchSeq = listOf("S"),
        ) to "本垒打 ／",
        ScorecardMark(
            code = "ＤＰ",
            bases = 0,
            out = true,
            field = "6-4-3",
            pitchSeq = listOf("S", "B"),
            outNo = 2,
            endInning = true,
            braceRole = ScorecardBraceRole.LOWER,
            braceLabel = "ＤＰ",
        ) to "双杀：Ｆ→Ｇ「｛」大括号 ＤＰ",
        ScorecardMark(
            code = "◇",
            bases = 0,
            out = true,
            sac = true,
            field = "F8",
            pitchSeq = listOf("B", "S", "F"),
            outNo = 1,
        ) to "牺牲飞 ◇",
        ScorecardMark(
            code = "Ｂ",
            bases = 1,
            pitchSeq = listOf("B", "B", "B", "B"),
            pitcherChangeJersey = "99",
        ) to "换投后首位打者 ︺(99)",
        ScorecardMark(
            code = "／",
            bases = 1,
            hit = true,
            pitchSeq = listOf("S", "B", "S", "B"),
            pitcherChangeJersey = "17",
            pitcherChangeAtPitch = 2,
        ) to "打席中换投：左栏 ︺(17)",
        ScorecardMark(
            code = "Ｂ",
            bases = 1,
            pitchSeq = listOf("B", "B", "B"),
            runnerGlyph = "Ｓ",
            stealEdges = listOf(ScorecardStealEdge(1, 2)),
        ) to "保送后盗二 内菱 d→a",
        ScorecardMark(
            code = "／",
            bases = 2,
            hit = true,
            pitchSeq = listOf("S", "B"),
            runnerGlyph = "Ｓ",
            stealEdges = listOf(ScorecardStealEdge(2, 3)),
        ) to "二垒打后盗三 内菱 a→b",
        ScorecardMark(
            code = "／",
            bases = 1,
            out = true,
            hit = true,
            outNo = 2,
            runnerGlyph = "ＣＳ",
            cs = true,
        ) to "安打后盗垒死 ＣＳ",
    )
