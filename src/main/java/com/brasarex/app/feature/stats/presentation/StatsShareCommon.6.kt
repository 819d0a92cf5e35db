/*
 * Renders a baseball-style line score: a header row of inning numbers plus an R column, then a
 * home row and an away row with runs per inning and a total. Each cell is filled straight from the
 * lineScores list, and the totals come from the optional score arguments or from summing the
 * innings. The inning count picks one of two layouts. Nine or more innings split the table into a
 * pinned team-name column and a horizontally scrolling inning area, while fewer innings sit in one
 * non-scrolling block. Both layouts emit header, home and away rows in the same order with
 * dividers between them, so cells line up across the table.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.feature.match.domain.model.InningLineScore

@Composable
fun StatsLineScoreTable(
    homeName: String,
    awayName: String,
    lineScores: List<InningLineScore>,
    homeScore: Int? = null,
    awayScore: Int? = null,
) {
    // An empty list returns before anything is drawn, so there is never a header with no innings
    // or a pair of zero totals.
    if (lineScores.isEmpty()) return

    // An explicit score wins over the sum. For example, homeScore null with homeRuns 0, 2, 1 shows
    // 3, but homeScore 5 shows 5 whatever the per-inning values add up to.
    val homeTotal = homeScore ?: lineScores.sumOf { it.homeRuns }
    val awayTotal = awayScore ?: lineScores.sumOf { it.awayRuns }

    // Exactly nine entries already take the scrolling path, and eight stay in the single block. An
    // eleven-entry extra-innings list also scrolls.
    if (lineScores.size >= 9) {
        // 9이닝 이상: 팀명 열 고정, 이닝 열 가로 스크롤
        Row(modifier = Modifier.fillMaxWidth()) {
            // 팀명 열 (고정)
            Column(modifier = Modifier.width(StatsLineScoreTeamColWidth)) {
                // The header's team cell is blank but uses the same width and row call as the name
                // cells below it. This keeps the pinned column's three rows level with the header,
                // home and away rows of the scrolling area beside it.
                StatsLineScoreRow(tone = StatsLineScoreTone.Header, centerAlign = false) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        StatsLineScoreCell(
                            text = "",
                            modifier = Modifier.width(StatsLineScoreTeamColWidth),
                        )
                    }
                }
                // These dividers match the two dividers in the scrolling area, so both halves have
                // the same row heights stacked in the same order.
                HorizontalDivider(thickness = 1.dp, color = neutral200)
                StatsLineScoreRow(tone = StatsLineScoreTone.Home, centerAlign = false) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // alignStart is set only on the team-name cells, while the header and
                        // number cells keep the default alignment.
                        StatsLineScoreCell(
                            text = homeName,
                            modifier = Modifier.width(StatsLineScoreTeamColWidth),
                            alignStart = true,
                        )
                    }
                }
                HorizontalDivider(thickness = 1.dp, color = neutral200)
                StatsLineScoreRow(tone = StatsLineScoreTone.Away, centerAlign = false) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        StatsLineScoreCell(
                            text = awayName,
                            modifier = Modifier.width(StatsLineScoreTeamColWidth),
                            alignStart = true,
                        )
                    }
                }
            }

            // 이닝 열 (가로 스크롤)
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The scroll modifier sits on the Column that holds all three rows, so header,
                // home and away scroll together as one strip. rememberScrollState keeps the offset
                // across recompositions. The surrounding Box with weight(1f) takes whatever width
                // is left after the fixed team column, and that width is the viewport the strip
                // scrolls within.
                Column(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                    StatsLineScoreRow(tone = StatsLineScoreTone.Header, centerAlign = false) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            // The header shows line.inning, not the list position, so the labels
                            // follow the data's own inning numbers in list order.
                            lineScores.forEach { line ->
                                StatsLineScoreCell(
                                    text = line.inning.toString(),
                                    modifier = Modifier.width(StatsLineScoreInningColWidth),
                                )
                            }
                            // The run-total column comes after every inning and uses its own width
                            // constant, so it scrolls along with the innings instead of staying
                            // pinned.
                            StatsLineScoreCell(
                                text = "R",
                                color = VividBlue,
                                modifier = Modifier.width(StatsLineScoreRunColWidth),
                            )
                        }
                    }
                    HorizontalDivider(thickness = 1.dp, color = neutral200)
                    StatsLineScoreRow(tone = StatsLineScoreTone.Home, centerAlign = false) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            lineScores.forEach { line ->
                                val hasScore = line.homeRuns > 0
                                StatsLineScoreCell(
                                    text = line.homeRuns.toString(),
                                    color = if (hasScore) NeonYellow else TextPrimary,
                                    bold = hasScore,
                                    modifier = Modifier.width(StatsLineScoreInningColWidth),
                                )
                            }
                            // The total always comes from homeTotal and is always bold and
                            // highlighted, even when it is zero.
                            StatsLineScoreCell(
                                text = homeTotal.toString(),
                                bold = true,
                                color = NeonYellow,
                                modifier = Modifier.width(StatsLineScoreRunColWidth),
                            )
                        }
                    }
                    HorizontalDivider(thickness = 1.dp, color = neutral200)
                    StatsLineScoreRow(tone = StatsLineScoreTone.Away, centerAlign = false) {
                        Row(modifier = Modifier.fillMaxWidth()) {
                            lineScores.forEach { line ->
                                val hasScore = line.awayRuns > 0
                                // The away row uses the same highlight rule as the home row,
                                // applied to awayRuns.
                                StatsLineScoreCell(
                                    text = line.awayRuns.toString(),
                                    color = if (hasScore) NeonYellow else TextPrimary,
                                    bold = hasScore,
                                    modifier = Modifier.width(StatsLineScoreInningColWidth),
                                )
                            }
                            StatsLineScoreCell(
                                text = awayTotal.toString(),
                                bold = true,
                                color = NeonYellow,
                                modifier = Modifier.width(StatsLineScoreRunColWidth),
                            )
                        }
                    }
                }
            }
        }
    } else {
        // 8이닝 이하: 모두 가로 배치
        Column(modifier = Modifier.fillMaxWidth()) {
            // This branch has no scroll modifier, so the row is as wide as one team width plus up
            // to eight inning widths plus the run width. Each row opens with its team cell inside
            // the same Row as its innings, so no separate pinned column is needed.
            StatsLineScoreRow(tone = StatsLineScoreTone.Header, centerAlign = true) {
                Row {
                    StatsLineScoreCell(
                        text = "",
                        modifier = Modifier.width(StatsLineScoreTeamColWidth),
                    )
                    // Unlike the header in the scrolling branch, these inning labels pass
                    // VividBlue explicitly, the same colour as the R label.
                    lineScores.forEach { line ->
                        StatsLineScoreCell(
                            text = line.inning.toString(),
                            color = VividBlue,
                            modifier = Modifier.width(StatsLineScoreInningColWidth),
                        )
                    }
                    StatsLineScoreCell(
                        text = "R",
                        color = VividBlue,
                        modifier = Modifier.width(StatsLineScoreRunColWidth),
                    )
                }
            }
            HorizontalDivider(thickness = 1.dp, color = neutral200)
            StatsLineScoreRow(tone = StatsLineScoreTone.Home, centerAlign = true) {
                Row {
                    // The team name is the first cell in the home row, left-aligned through
                    // alignStart, followed by that team's innings.
                    StatsLineScoreCell(
                        text = homeName,
                        modifier = Modifier.width(StatsLineScoreTeamColWidth),
                        alignStart = true,
                    )
                    lineScores.forEach { line ->
                        val hasScore = line.homeRuns > 0
                        // The highlight rule is the same as in the scrolling layout: a positive
                        // run count is highlighted and bold, and a zero is plain.
                        StatsLineScoreCell(
                            text = line.homeRuns.toString(),
                            color = if (hasScore) NeonYellow else TextPrimary,
                            bold = hasScore,
                            modifier = Modifier.width(StatsLineScoreInningColWidth),
                        )
                    }
                    // The home total uses the same value as in the scrolling layout, either
                    // homeScore or the summed homeRuns.
                    StatsLineScoreCell(
                        text = homeTotal.toString(),
                        bold = true,
                        color = NeonYellow,
                        modifier = Modifier.width(StatsLineScoreRunColWidth),
                    )
                }
            }
            HorizontalDivider(thickness = 1.dp, color = neutral200)
            StatsLineScoreRow(tone = StatsLineScoreTone.Away, centerAlign = true) {
                Row {
                    StatsLineScoreCell(
                        text = awayName,
                        modifier = Modifier.width(StatsLineScoreTeamColWidth),
                        alignStart = true,
                    )
                    lineScores.forEach { line ->
                        val hasScore = line.awayRuns > 0
                        // The away innings mirror the home row cell for cell, so each column keeps
                        // one width from the header down.
                        StatsLineScoreCell(
                            text = line.awayRuns.toString(),
                            color = if (hasScore) NeonYellow else TextPrimary,
                            bold = hasScore,
                            modifier = Modifier.width(StatsLineScoreInningColWidth),
                        )
                    }
                    // The away total closes the last row, always bold and highlighted, whether it
                    // came from awayScore or from the summed innings.
                    StatsLineScoreCell(
                        text = awayTotal.toString(),
                        bold = true,
                        color = NeonYellow,
                        modifier = Modifier.width(StatsLineScoreRunColWidth),
                    )
                }
            }
        }
    }
}
