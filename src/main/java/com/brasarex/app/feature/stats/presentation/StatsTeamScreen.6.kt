/*
 * Renders a team's cumulative pitching table as a fixed player column (jersey and name) beside a
 * horizontally scrolling block of stat columns. The header and every data row use the same
 * ScrollState, so scrolling any stat strip moves all of them together and the columns stay
 * aligned. The caller owns selection: a tap reports the row through onRowClick, and a row whose
 * userId equals selectedUserId shows PitchExpandDetail beneath its cells. The row matching
 * currentUserId is tinted and its name is drawn in semibold.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow

// Pitching table body: a header row, a divider, and one
// expandable row per pitcher.
@Composable
internal fun ColumnScope.TeamPitchCumulativeTableContent(
    rows: List<PitchingBoardRow>,
    scrollState: ScrollState,
    currentUserId: Long?,
    selectedUserId: Long?,
    onRowClick: (PitchingBoardRow) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Shared by the header and every row so the fixed player column has the same width
        // throughout the table.
        val playerCellWidth = 112.dp
        Row(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .width(playerCellWidth)
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HeaderCell(stringResource(R.string.stats_team_col_jersey), 36.dp, alignStart = false)
                HeaderCell(stringResource(R.string.stats_team_col_name), 66.dp, alignStart = true)
            }
            // weight(1f) gives the stat strip whatever width the player column leaves. These
            // header widths must match the StatCell widths in each row, in the same order, or the
            // labels drift away from their values.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(scrollState)
                    .padding(horizontal = 4.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HeaderCell("G", 36.dp, alignStart = false)
                HeaderCell("IP", 44.dp, alignStart = false)
                HeaderCell("R", 36.dp, alignStart = false)
                HeaderCell("SO", 36.dp, alignStart = false)
                HeaderCell("H", 36.dp, alignStart = false)
                HeaderCell("BB", 36.dp, alignStart = false)
                HeaderCell(stringResource(R.string.result_col_pitch_count), 40.dp, alignStart = false)
            }
        }
        HorizontalDivider(color = neutral200)
        // Dividers go only between rows; the header divider already sits above the first row. With
        // three rows this draws two dividers, plus the header one.
        rows.forEachIndexed { index, row ->
            if (index > 0) {
                HorizontalDivider(color = neutral200)
            }
            // A null currentUserId never matches, so no row is highlighted when it is absent.
            val isCurrentUser = currentUserId != null && row.userId == currentUserId
            // A null selectedUserId collapses every row. Any row whose userId equals it expands,
            // so duplicate ids would expand more than one row.
            val expanded = selectedUserId != null && selectedUserId == row.userId
            val cellColor = when {
                isCurrentUser -> brandSoft.copy(alpha = 0.55f)
                else -> bgCard
            }
            // The click target spans the whole column, including the expanded detail, so tapping
            // the detail also calls onRowClick with this row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(cellColor)
                    .clickable { onRowClick(row) },
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Padding is applied after width here, so it eats into the 112dp instead of
                    // adding to it.
                    Row(
                        modifier = Modifier
                            .width(playerCellWidth)
                            .padding(horizontal = 10.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null or blank jersey number shows a dash, so the cell never renders
                        // empty.
                        Text(
                            text = row.jerseyNumber?.takeIf { it.isNotBlank() } ?: "—",
                            modifier = Modifier.width(36.dp),
                            color = neutral700,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                        // A null or blank name falls back to the localized unknown-name string.
                        // Long names are cut to one line with an ellipsis within 66dp.
                        Text(
                            text = row.name?.takeIf { it.isNotBlank() }
                                ?: stringResource(R.string.stats_team_unknown_name),
                            modifier = Modifier.width(66.dp),
                            color = neutral900,
                            fontSize = 13.sp,
                            fontWeight = if (isCurrentUser) FontWeight.SemiBold else FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    // Uses the same scrollState as the header strip, so every row scrolls in step
                    // with the column labels.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .horizontalScroll(scrollState)
                            .padding(horizontal = 4.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        StatCell(row.g.toString(), 36.dp, emphasize = false)
                        // ip is passed through as given rather than via toString, and it is the
                        // only emphasized stat.
                        StatCell(row.ip, 44.dp, emphasize = true)
                        StatCell(row.r.toString(), 36.dp, emphasize = false)
                        StatCell(row.so.toString(), 36.dp, emphasize = false)
                        StatCell(row.h.toString(), 36.dp, emphasize = false)
                        StatCell(row.bb.toString(), 36.dp, emphasize = false)
                        StatCell(row.pitches.toString(), 40.dp, emphasize = false)
                    }
                }
                // The detail is placed inside the tinted, clickable column, so it shares the row's
                // background and its click handling.
                if (expanded) {
                    PitchExpandDetail(row = row, isMe = isCurrentUser)
                }
            }
        }
    }
}
