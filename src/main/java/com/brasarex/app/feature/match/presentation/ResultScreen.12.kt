/*
 * Builds the body of a batting statistics card inside a caller's column: a stat header with an
 * optional help tap, then the batting table (SgBattingStatsTable): a column header row, then one
 * row per player or a dash when there are none. Tapping a row toggles its matchPlayerId among the
 * open rows, which shows or hides that player's detail row.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

// Content of the batting statistics card: its header, then the batting table, whose open rows
// are held in [expandedStatIds].
@Composable
internal fun ColumnScope.BattingStatCardContent(
    label: String,
    onScoreClick: (() -> Unit)?,
    rows: List<PlayerBattingStat>,
    userId: Long?,
    isHome: Boolean,
    expandedStatIds: MutableState<Set<Long>>,
    showIbb: Boolean = false,
    abbrHelpActive: Boolean = false,
) {
    // The help button shows only when a handler is passed.
    ResultStatHead(
        teamName = label,
        isAway = !isHome,
        subtitle = stringResource(R.string.result_batting),
        showAbbrHelp = onScoreClick != null,
        abbrHelpActive = abbrHelpActive,
        onAbbrHelpClick = onScoreClick,
    )
    Spacer(Modifier.height(6.dp))
    SgBattingStatsTable(
        rows = rows,
        currentUserId = userId,
        expandedRecordIds = expandedStatIds.value,
        onToggleExpanded = { id ->
            // A new set is assigned rather than the old one changed, so the state sees the
            // change; {4} tapped on closed row 7 becomes {4, 7}.
            expandedStatIds.value = if (id in expandedStatIds.value) expandedStatIds.value - id else expandedStatIds.value + id
        },
        showIbb = showIbb,
    )
}

/**
 * The batting table: the column header row, then one row per player (its detail row under it
 * while open), or a dash when there are none.
 */
@Composable
internal fun SgBattingStatsTable(
    rows: List<PlayerBattingStat>,
    currentUserId: Long?,
    expandedRecordIds: Set<Long>,
    onToggleExpanded: (Long) -> Unit,
    showIbb: Boolean = false,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        StatHeaderRow()
        // With no players, only a dash shows under the column header row.
        if (rows.isEmpty()) {
            Text(
                "—",
                Modifier.padding(8.dp),
                fontSize = 11.sp,
                color = neutral400,
            )
        } else {
            rows.forEach { stat ->
                val order = stat.battingOrder?.toString() ?: "+"
                val expanded = stat.matchPlayerId in expandedRecordIds
                // A null currentUserId marks no row as the user's, even a row whose own userId is null.
                val isUser = currentUserId != null && stat.userId == currentUserId
                StatDataRow(
                    order = order,
                    stat = stat,
                    expanded = expanded,
                    isMe = isUser,
                    onClick = { onToggleExpanded(stat.matchPlayerId) },
                )
                // The detail row sits directly under its own data row.
                if (expanded) {
                    StatDetailRow(stat = stat, isMe = isUser, showIbb = showIbb)
                }
            }
        }
    }
}
