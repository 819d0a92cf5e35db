/*
 * Builds the body of a batting statistics card inside a caller's column: a stat header with an
 * optional score tap, a column header row, then one row per player or a dash when there are none.
 * Which rows are open is held in a caller-owned MutableState set of matchPlayerId values. Tapping
 * a row replaces that set with a new one, which triggers recomposition and shows or hides that
 * player's detail row.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

// Content of the batting statistics card: its header, the per-player rows, and the
// expand/collapse toggle that records which rows are open.
@Composable
private fun ColumnScope.BattingStatCardContent(
    label: String,
    showUserMark: Boolean,
    onScoreClick: (() -> Unit)?,
    mobile: Boolean,
    rows: List<PlayerBattingStat>,
    userId: Long?,
    isHome: Boolean,
    expandedStatIds: MutableState<Set<Long>>,
) {
    // The score is clickable only when a handler is passed; a null onScoreClick disables it.
    ResultStatHead(
        label = label,
        showUserMark = showUserMark,
        category = stringResource(R.string.result_batting),
        scoreClickable = onScoreClick != null,
        mobile = mobile,
        onScoreClick = onScoreClick,
    )
    Spacer(Modifier.height(6.dp))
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
                val expanded = stat.matchPlayerId in expandedStatIds.value
                // A null userId marks no row as the user's, even a row whose own userId is null.
                val isUser = userId != null && stat.userId == userId
                // Tapping a row adds or removes its id from the set of expanded rows.
                val toggle = remember(expanded, stat) {
                    {
                        // A new set is assigned rather than the old one changed, so the state sees
                        // the change; {4} tapped on closed row 7 becomes {4, 7}.
                        expandedStatIds.value = if (expanded) {
                            expandedStatIds.value - stat.matchPlayerId
                        } else {
                            expandedStatIds.value + stat.matchPlayerId
                        }
                    }
                }
                StatDataRow(
                    battingOrderText = order,
                    stat = stat,
                    isExpanded = expanded,
                    isUserRow = isUser,
                    onToggle = toggle,
                )
                // The detail row sits directly under its own data row.
                if (expanded) {
                    StatDetailRow(stat = stat, isUserRow = isUser, isHome = isHome)
                }
            }
        }
    }
}
