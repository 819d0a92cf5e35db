/*
 * Renders a per-player batting table with a fixed left block for jersey and name and a right block
 * of nine stat columns that scrolls sideways. Every right block, in the header and in each row,
 * takes the same ScrollState, so scrolling one moves them all and the stats stay under their
 * headings. Column widths are numbers repeated between header and stat cells, so changing one
 * column means changing both. Taps go up through onRowClick, and the selected row comes back as
 * selectedUserId, so no selection state is kept here.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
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
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.feature.team.domain.model.BattingBoardRow

// Draws the cumulative batting table: a header row, then one tappable row per
// player. The current player's row is highlighted and the selected player's row
// shows an extra detail line.
@Composable
fun ColumnScope.TeamCumulativeTableContent(
    list: List<BattingBoardRow>,
    state: ScrollState,
    currentUserId: Long?,
    selectedUserId: Long?,
    onRowClick: (BattingBoardRow) -> Unit,
) {
    // The outer Column stacks the header, a divider, then the rows in list order; an empty list
    // leaves only the header and its divider.
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // The left block has a fixed 112 dp width so it stays put while the right block
            // scrolls; player rows repeat this width and padding so the cells line up.
            Row(
                modifier = Modifier
                    .width(112.dp)
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HeaderCell(
                    stringResource(R.string.stats_team_col_jersey),
                    36.dp,
                )
                HeaderCell(
                    stringResource(R.string.stats_team_col_name),
                    66.dp,
                    true,
                )
            }
            // weight(1f) gives the scrolling block the width left over after the fixed left block.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .horizontalScroll(state)
                    .padding(horizontal = 4.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // These abbreviations are literal text, not string resources; their order and
                // widths must match the StatCell calls in each row, for example AVG at 48 dp over
                // row.avg at 48 dp.
                HeaderCell("G", 36.dp)
                HeaderCell("AB", 40.dp)
                HeaderCell("H", 36.dp)
                HeaderCell("AVG", 48.dp)
                HeaderCell("RBI", 40.dp)
                HeaderCell("HR", 36.dp)
                HeaderCell("R", 36.dp)
                HeaderCell("BB", 36.dp)
                HeaderCell("SO", 36.dp)
            }
        }
        HorizontalDivider(color = neutral200)
        // A divider goes before every row except the first, since the header's divider already
        // sits above row 0; three rows get two in-between dividers.
        list.forEachIndexed { index, row ->
            if (index > 0) {
                HorizontalDivider(color = neutral200)
            }
            // Both checks need a non-null id first, so when there is no current or selected user,
            // no row matches even if a row's userId is null.
            val isCurrentUser =
                currentUserId != null && row.userId == currentUserId
            val isSelected =
                selectedUserId != null && selectedUserId == row.userId
            // Only the current user tints the background; being selected does not change the
            // colour and instead adds the detail line.
            val background = when {
                isCurrentUser -> brandSoft.copy(alpha = 0.55f)
                else -> bgCard
            }
            // The clickable covers the whole row Column, including the detail line when it is
            // shown.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(background)
                    .clickable { onRowClick(row) },
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        modifier = Modifier
                            .width(112.dp)
                            .padding(horizontal = 10.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null or blank jersey number shows a dash, so the 36 dp column is never
                        // empty.
                        val jersey = row.jerseyNumber
                            ?.takeIf { it.isNotBlank() }
                            ?: "—"
                        Text(
                            text = jersey,
                            modifier = Modifier.width(36.dp),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium,
                            color = neutral700,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                        // Names fall back the same way, to the unknown-name string, and long names
                        // are cut with an ellipsis at 66 dp.
                        val displayName =
                            row.name?.takeIf { it.isNotBlank() }
                                ?: stringResource(R.string.stats_team_unknown_name)
                        Text(
                            text = displayName,
                            modifier = Modifier.width(66.dp),
                            fontSize = 13.sp,
                            fontWeight = if (isCurrentUser) {
                                FontWeight.SemiBold
                            } else {
                                FontWeight.Medium
                            },
                            color = neutral900,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .horizontalScroll(state)
                            .padding(horizontal = 4.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Integer stats are turned into text here, while avg already arrives as a
                        // String and is passed on unchanged.
                        StatCell(row.g.toString(), 36.dp)
                        StatCell(row.ab.toString(), 40.dp)
                        StatCell(row.h.toString(), 36.dp)
                        StatCell(row.avg, 48.dp, true)
                        StatCell(row.rbi.toString(), 40.dp)
                        StatCell(row.hr.toString(), 36.dp)
                        StatCell(row.r.toString(), 36.dp)
                        StatCell(row.bb.toString(), 36.dp)
                        StatCell(row.so.toString(), 36.dp)
                    }
                }
                // The detail text formats R, BB and SO in that order, which must match the
                // placeholders in stats_team_row_detail.
                if (isSelected) {
                    val detail = stringResource(
                        R.string.stats_team_row_detail,
                        row.r,
                        row.bb,
                        row.so,
                    )
                    Text(
                        text = detail,
                        modifier = Modifier.padding(
                            start = 12.dp,
                            end = 12.dp,
                            bottom = 10.dp,
                        ),
                        fontSize = 11.sp,
                        color = neutral500,
                    )
                }
            }
        }
    }
}
