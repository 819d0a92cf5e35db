/*
 * Draws a baseball-style line score: a header row of inning numbers, then a home row and an away
 * row, each ending in a runs total column. StatsLineScoreTable adds up the runs for each side
 * once. It then builds the rows in one of two layouts: one full-width Column of weighted cells, or
 * a fixed name column beside a horizontally scrolling block of innings and totals.
 * StatsLineScoreRow sets each row's height and background from its tone. StatsLineScoreGridCell sizes
 * a cell, draws its right and bottom grid lines and picks the font weight, and it needs the row's
 * RowScope for weight.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.feature.match.domain.model.InningLineScore

/**
 * Every row has this height. Pinned cells also use it as their minimum width, so name, header and
 * total cells are never narrower than a row is tall.
 */
private val StatsLineScoreRowHeight = 60.dp

@Composable
fun StatsLineScoreTable(
    homeName: String,
    awayName: String,
    lineScores: List<InningLineScore>,
    homeScore: Int? = null,
    awayScore: Int? = null,
    pinTeamNames: Boolean = lineScores.size >= 9,
    modifier: Modifier = Modifier,
) {
    // A given score wins over the sum of the innings. An empty list with no scores gives 0 for both
    // totals, and the table still shows the name and R columns with no inning columns between them.
    val awayTotal = awayScore ?: lineScores.sumOf { it.awayRuns }
    val homeTotal = homeScore ?: lineScores.sumOf { it.homeRuns }

    // Both layouts build the same three rows in the same order: header, home, away. In this layout
    // each row is split between two Columns, and the halves line up only because every row has the
    // same fixed height.
    if (pinTeamNames) {
        // Team names stay fixed while the innings scroll horizontally.
        Row(modifier = modifier.fillMaxWidth()) {
            Column(modifier = Modifier.width(IntrinsicSize.Max)) {
                StatsLineScoreRow(tone = StatsLineScoreTone.Header, fillWidth = true) {
                    // The blank header cell keeps the name column's rows level with the header row
                    // of inning numbers beside it.
                    StatsLineScoreGridCell(text = "", header = true, nameColumn = true, weighted = true, pinned = true)
                }
                StatsLineScoreRow(tone = StatsLineScoreTone.Home, fillWidth = true) {
                    StatsLineScoreGridCell(
                        text = homeName,
                        nameColumn = true,
                        bold = true,
                        weighted = true,
                        pinned = true,
                    )
                }
                // lastRow leaves out the bottom line, so no grid line is drawn under the away row.
                StatsLineScoreRow(tone = StatsLineScoreTone.Away, fillWidth = true) {
                    StatsLineScoreGridCell(
                        text = awayName,
                        nameColumn = true,
                        bold = true,
                        weighted = true,
                        pinned = true,
                        lastRow = true,
                    )
                }
            }
            // weight(1f) limits the scroll area to the width left after the name column, so
            // innings that don't fit can be scrolled instead of pushing the table wider.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(rememberScrollState()),
            ) {
                // With fillWidth off, each row is as wide as the sum of its cells, so all three
                // rows scroll together.
                Column {
                    StatsLineScoreRow(tone = StatsLineScoreTone.Header, fillWidth = false) {
                        // Column labels come from each entry's inning value, not its position in
                        // the list, so the list order sets the column order.
                        lineScores.forEach { inning ->
                            StatsLineScoreGridCell(text = inning.inning.toString(), header = true, weighted = false, pinned = true)
                        }
                        // The R cell is pinned only for its minimum width, and showEndBorder is
                        // off so no line is drawn at the right edge of the table.
                        StatsLineScoreGridCell(
                            text = "R",
                            header = true,
                            weighted = false,
                            pinned = true,
                            showEndBorder = false,
                        )
                    }
                    StatsLineScoreRow(tone = StatsLineScoreTone.Home, fillWidth = false) {
                        lineScores.forEach { inning ->
                            StatsLineScoreGridCell(text = inning.homeRuns.toString(), weighted = false, pinned = true)
                        }
                        StatsLineScoreGridCell(
                            text = homeTotal.toString(),
                            bold = true,
                            total = true,
                            weighted = false,
                            pinned = true,
                            showEndBorder = false,
                        )
                    }
                    StatsLineScoreRow(tone = StatsLineScoreTone.Away, fillWidth = false) {
                        lineScores.forEach { inning ->
                            StatsLineScoreGridCell(text = inning.awayRuns.toString(), weighted = false, pinned = true)
                        }
                        StatsLineScoreGridCell(
                            text = awayTotal.toString(),
                            bold = true,
                            total = true,
                            weighted = false,
                            pinned = true,
                            lastRow = true,
                            showEndBorder = false,
                        )
                    }
                }
            }
        }
    } else {
        // Here every cell, the name cell included, has weight 1, so the columns share the width
        // equally. For example, 9 innings gives 11 columns, and each team name gets 1/11 of the
        // width on a single line.
        Column(modifier = modifier.fillMaxWidth()) {
            StatsLineScoreRow(tone = StatsLineScoreTone.Header) {
                StatsLineScoreGridCell(text = "", header = true, nameColumn = true, weighted = true, pinned = true)
                lineScores.forEach { inning ->
                    StatsLineScoreGridCell(text = inning.inning.toString(), header = true, weighted = true)
                }
                StatsLineScoreGridCell(
                    text = "R",
                    header = true,
                    weighted = true,
                    pinned = true,
                    showEndBorder = false,
                )
            }
            StatsLineScoreRow(tone = StatsLineScoreTone.Home) {
                StatsLineScoreGridCell(
                    text = homeName,
                    nameColumn = true,
                    bold = true,
                    weighted = true,
                    pinned = true,
                )
                lineScores.forEach { inning ->
                    StatsLineScoreGridCell(text = inning.homeRuns.toString(), weighted = true)
                }
                StatsLineScoreGridCell(
                    text = homeTotal.toString(),
                    bold = true,
                    total = true,
                    weighted = true,
                    pinned = true,
                    showEndBorder = false,
                )
            }
            StatsLineScoreRow(tone = StatsLineScoreTone.Away) {
                StatsLineScoreGridCell(
                    text = awayName,
                    nameColumn = true,
                    bold = true,
                    weighted = true,
                    pinned = true,
                    lastRow = true,
                )
                lineScores.forEach { inning ->
                    StatsLineScoreGridCell(text = inning.awayRuns.toString(), weighted = true)
                }
                StatsLineScoreGridCell(
                    text = awayTotal.toString(),
                    bold = true,
                    total = true,
                    weighted = true,
                    pinned = true,
                    lastRow = true,
                    showEndBorder = false,
                )
            }
        }
    }
}

/**
 * The header, bold and total flags only change the font weight. The layout comes from weighted,
 * pinned, lastRow and showEndBorder.
 */
@Composable
private fun RowScope.StatsLineScoreGridCell(
    text: String,
    header: Boolean = false,
    nameColumn: Boolean = false,
    bold: Boolean = false,
    total: Boolean = false,
    weighted: Boolean,
    pinned: Boolean = false,
    lastRow: Boolean = false,
    showEndBorder: Boolean = true,
) {
    // The order of modifiers matters. Weight and minimum width set the cell's width, fillMaxHeight
    // stretches the cell to the row's height, and drawBehind comes before padding so the grid
    // lines sit on the cell's outer edge, not 8dp inside it.
    Box(
        modifier = Modifier
            .then(if (weighted) Modifier.weight(1f) else Modifier)
            .then(if (pinned) Modifier.widthIn(min = StatsLineScoreRowHeight) else Modifier)
            .fillMaxHeight()
            .drawBehind {
                // The stroke is converted from dp to pixels at draw time, so lines are 1dp thick
                // on every screen density.
                val stroke = 1.dp.toPx()
                if (showEndBorder) {
                    // This vertical line on the right edge separates the cell from the next
                    // column.
                    drawLine(Neutral100, Offset(size.width, 0f), Offset(size.width, size.height), stroke)
                }
                if (!lastRow) {
                    // This horizontal line on the bottom edge separates the row from the one below
                    // it.
                    drawLine(Neutral100, Offset(0f, size.height), Offset(size.width, size.height), stroke)
                }
            }
            .padding(horizontal = 8.dp),
        contentAlignment = if (nameColumn) Alignment.CenterStart else Alignment.Center,
    ) {
        Text(
            text = text,
            fontWeight = when {
                // total is checked first, so a total cell is ExtraBold even though it also passes
                // bold = true.
                total -> FontWeight.ExtraBold
                header || bold -> FontWeight.Bold
                else -> FontWeight.Normal
            },
            maxLines = 1,
        )
    }
}

@Composable
private fun StatsLineScoreRow(
    tone: StatsLineScoreTone = StatsLineScoreTone.Home,
    fillWidth: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Home rows get no background, while header and away rows share Neutral100, so the rows
    // alternate between shaded and plain.
    val backgroundColor = when (tone) {
        StatsLineScoreTone.Away -> Neutral100
        StatsLineScoreTone.Home -> null
        StatsLineScoreTone.Header -> Neutral100
    }

    // The fixed height gives cells a bounded height for fillMaxHeight. fillWidth is turned off for
    // the scrolling layout, where rows size themselves to their cells.
    Row(
        modifier = Modifier
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
            .height(StatsLineScoreRowHeight)
            .then(
                backgroundColor?.let { color ->
                    Modifier.background(color)
                } ?: Modifier,
            ),
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
