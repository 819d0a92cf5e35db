/*
 * Draws the team's cumulative pitching board as a horizontally scrollable table in a card. The
 * caller owns which row is expanded, and a row click just reports that row's userId back.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow

@Composable
internal fun TeamPitchCumulativeTable(
    rows: List<PitchingBoardRow>,
    currentUserId: Long?,
    expandedUserId: Long?,
    onToggleRow: (Long) -> Unit,
) {
    // Remembered, so the horizontal offset survives recomposition.
    val hScroll = rememberScrollState()
    // The card is drawn without inner padding; the table scrolls horizontally inside it.
    SgCard(Modifier, 0.dp) {
        // Each row is matched by userId, so a null currentUserId highlights nothing and a null
        // expandedUserId leaves every row collapsed.
        TeamPitchCumulativeTableContent(
            rows = rows,
            scrollState = hScroll,
            currentUserId = currentUserId,
            selectedUserId = expandedUserId,
            onRowClick = { onToggleRow(it.userId) },
        )
    }
}
