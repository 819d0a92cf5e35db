/*
 * The team stats screen's board helpers, used by StatsTeamViewModel: the sort helpers order rows
 * by jersey number and then by name, and the summary helpers fold hits, at-bats, strikeouts and
 * outs into the summary strip's figures.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow
import java.util.Locale

/**
 * Hits and at-bats are summed across all rows before dividing, so each player counts by at-bats
 * rather than by averaging player averages; an empty list gives 0 players, 0 hits and ".---".
 */
fun summarizeTeamBoard(items: List<BattingBoardRow>): TeamBoardSummary {
    val h = items.sumOf { it.h }
    val ab = items.sumOf { it.ab }
    return TeamBoardSummary(
        batterCount = items.size,
        teamAvg = formatTeamAvg(h, ab),
        totalHits = h
    )
}

/**
 * 球队打榜默认列表顺序：按背号数字升序（如 9、10、11、15…）。
 * 同背号按姓名升序。
 */
fun sortTeamBoardRows(items: List<BattingBoardRow>): List<BattingBoardRow> {
    // A blank, missing or non-numeric jersey maps to Int.MAX_VALUE and sorts after every numbered
    // player, while " 07 " trims to 7.
    val byNumber = compareBy<BattingBoardRow> { row ->
        jerseySortKey(row.jerseyNumber)
    }
    // A null name compares as an empty string, so unnamed players lead among equal jersey keys;
    // sortedWith is stable, so rows equal on both keys keep their input order.
    return items.sortedWith(byNumber.thenBy { it.name ?: "" })
}

/**
 * Innings come from summed outs rather than summed innings strings, so partial innings carry
 * across pitchers: 2 outs plus 2 outs gives 4 outs, shown as "1.1".
 */
fun summarizeTeamPitchBoard(items: List<PitchingBoardRow>): TeamPitchSummary {
    val totalK = items.sumOf { it.so }
    val totalOuts = items.sumOf { it.outs }
    return TeamPitchSummary(
        pitcherCount = items.size,
        teamIp = formatTeamIp(totalOuts),
        totalSo = totalK
    )
}

/** 投手打榜排序：背号升序，同号按姓名。 */
fun sortTeamPitchRows(items: List<PitchingBoardRow>): List<PitchingBoardRow> {
    val byNumber = compareBy<PitchingBoardRow> { row ->
        jerseySortKey(row.jerseyNumber)
    }
    return items.sortedWith(byNumber.thenBy { it.name ?: "" })
}

/** 出局数转为局数格式：整局.余下出局数（如 35 → 11.2） */
fun formatTeamIp(outs: Int): String {
    // The digit after the dot is a count of outs from 0 to 2, not a decimal fraction: 7 outs gives
    // 2 and 1, shown as "2.1".
    val whole = outs / 3
    val partial = outs % 3
    return "$whole.$partial"
}

/** 背号为空或非数字时排在最后。 */
private fun jerseySortKey(jersey: String?): Int =
    jersey?.trim()?.toIntOrNull() ?: Int.MAX_VALUE

private fun formatTeamAvg(h: Int, ab: Int): String {
    // Zero at-bats would divide by zero, so the placeholder is returned instead.
    if (ab <= 0) return ".---"
    val raw = h.toDouble() / ab.toDouble()
    // The average is rounded to thousandths, so a perfect average shows as "1.000"; 7 hits in 20
    // at-bats gives 0.35, then 350, then ".350".
    val thousandths = kotlin.math.round(raw * 1000.0).toInt().coerceIn(0, 1000)
    if (thousandths >= 1000) return "1.000"
    // Locale.US keeps the digits ASCII whatever the device locale is.
    return ".%03d".format(Locale.US, thousandths)
}
