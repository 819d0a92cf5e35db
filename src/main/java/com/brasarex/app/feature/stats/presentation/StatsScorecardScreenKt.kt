/*
 * Draws a batting scorecard as a fixed-width table. It has a header row with a batter label and
 * one numbered column per inning, then one row per batter holding a player cell and one column of
 * cells per inning. Each inning cell stacks that batter's marks from grid.cells, with thin
 * dividers between them, and each row grows to fit its tallest stack. Header and body are built
 * from Rows and Columns with explicit dp widths, so the columns line up only because both use the
 * same width values.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.White

private val ScTableHeader = Color(0xFFD9EADC) // header row background
private val ScPlayerCol = Color(0xFFF4F8F5) // player column background
private val ScBorder = Color(0xFFCFD8DF)
private val ScPaDivider = Color(0xFFD7E0E7) // line between PAs

@Composable
internal fun ScorecardChartTable(grid: ScorecardGrid) {
    // Header and body share these widths, so changing one here keeps every row aligned.
    val playerColWidth = 118.dp
    val inningColWidth = 80.dp
    val headerHeight = 26.dp
    // Innings are floored at 1 so an empty game still reserves one inning column. For example, 0
    // innings gives 80 + 118 = 198dp, while 9 innings gives 9 * 80 + 118 = 838dp.
    val tableWidth = inningColWidth * grid.innings.coerceAtLeast(1) + playerColWidth
    Column(
        Modifier
            .width(tableWidth)
            .clip(RoundedCornerShape(4.dp))
            .border(1.dp, ScBorder, RoundedCornerShape(4.dp))
            .background(White)
    ) {
        Row(Modifier.width(tableWidth)) {
            Box(
                Modifier
                    .width(playerColWidth)
                    .height(headerHeight)
                    .background(ScTableHeader)
                    .border(1.dp, ScBorder),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    stringResource(R.string.stats_scorecard_batter),
                    color = Color(0xFF2D4A38),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            // The range 1..grid.innings is empty when innings is 0, so the header then holds only
            // the batter label.
            for (inning in 1..grid.innings) {
                Box(
                    Modifier
                        .width(inningColWidth)
                        .height(headerHeight)
                        .background(ScTableHeader)
                        .border(1.dp, ScBorder),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        inning.toString(),
                        color = Color(0xFF2D4A38),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        // Batters and cells are matched by position in their lists. A batter with no matching
        // cells list gets an empty list, which leaves only the player cell in a 66dp row.
        grid.batters.forEachIndexed { index, batter ->
            val inningCells = grid.cells.getOrNull(index) ?: emptyList()
            // Row height follows the tallest stack of plate appearances, 66dp each.
            val rowHeight = inningCells.maxOfOrNull { (it.size.coerceAtLeast(1) * 66).dp } ?: 66.dp
            // Fixing the row height gives every cell in the row the same height. For example,
            // stacks of sizes 0, 2 and 1 give max(66, 132, 66) = 132dp.
            Row(Modifier.width(tableWidth).height(rowHeight)) {
                // fillMaxHeight stretches the player cell to the row's fixed height, so its
                // background and border span the whole row.
                ScorecardPlayerCell(
                    batter,
                    Modifier
                        .width(playerColWidth)
                        .heightIn(min = rowHeight)
                        .fillMaxHeight()
                        .background(ScPlayerCol)
                        .border(1.dp, ScBorder)
                )
                // The number of body columns follows the length of this batter's list, not
                // grid.innings.
                for (marks in inningCells) {
                    Column(
                        Modifier
                            .width(inningColWidth)
                            .heightIn(min = rowHeight)
                            .border(1.dp, ScBorder)
                            .background(White),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // An inning with no marks still gets a single ScorecardCell, called with
                        // null.
                        if (marks.isEmpty()) {
                            ScorecardCell(null)
                        } else {
                            marks.forEachIndexed { markIndex, mark ->
                                if (markIndex > 0) {
                                    // Dividers go only between marks, so n marks get n - 1 lines.
                                    HorizontalDivider(thickness = 1.dp, color = ScPaDivider)
                                }
                                ScorecardCell(mark)
                            }
                        }
                    }
                }
            }
        }
    }
}
