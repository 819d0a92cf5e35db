/*
 * Renders the team statistics pager, where page 0 shows cumulative batting and any other page
 * shows pitching, each as an optional summary card above a table or an empty card. Small helpers
 * mutate shared Compose state holders: the selected tab, the expanded row's user id and the open
 * result-abbreviation legend. Both pages read and write the same selectedUserId holder, so
 * selectTab clears it together with the legend whenever the tab changes. Summary bars format
 * counts into string resources, and the batting table wraps its content in a card with its own
 * remembered scroll state.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.presentation.ResultAbbrKind
import com.brasarex.app.feature.team.domain.model.BattingBoardRow

/**
 * Stores the measured table size into the shared holder; each call overwrites the previous value.
 */
private fun onTableSizeChanged(tableSize: MutableState<IntSize>, size: IntSize) {
    tableSize.value = size
}

// Toggles the result abbreviation legend for the current tab (pitching on tab 1, batting otherwise).
private fun toggleResultAbbr(selectedTab: MutableIntState, resultAbbr: MutableState<ResultAbbrKind?>) {
    val kind = if (selectedTab.intValue == 1) ResultAbbrKind.TeamPitching else ResultAbbrKind.Team
    // Tapping the button for the kind already shown closes it, and any other value is replaced.
    // For example, on tab 1 with TeamPitching open, the result is null; with nothing open, it
    // becomes TeamPitching.
    resultAbbr.value = if (resultAbbr.value == kind) null else kind
}

/**
 * Applies the given text as the accessibility content description on the receiver's semantics
 * node.
 */
private fun SemanticsPropertyReceiver.describeResultAbbr(description: String) {
    contentDescription = description
}

// Switching tabs collapses the expanded row and closes the legend.
private fun selectTab(
    selectedTab: MutableIntState,
    selectedUserId: MutableState<Long?>,
    resultAbbr: MutableState<ResultAbbrKind?>,
    tab: Int,
) {
    selectedTab.intValue = tab
    // The expanded id is shared by both tables, so clearing it keeps a batting row's expansion
    // from carrying over to the pitching table.
    selectedUserId.value = null
    resultAbbr.value = null
}

/**
 * Closes the legend regardless of which kind is open.
 */
private fun dismissResultAbbr(resultAbbr: MutableState<ResultAbbrKind?>) {
    resultAbbr.value = null
}

/**
 * The page index alone chooses the content, and the pager scope is only brought into scope with
 * with().
 */
@Composable
internal fun StatsTeamPage(
    state: StatsTeamUiState,
    selectedUserId: MutableState<Long?>,
    pagerScope: PagerScope,
    page: Int,
) = with(pagerScope) {
    // Each page remembers its own vertical scroll position.
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (page == 0) {
            // Cumulative batting
            state.summary?.let { TeamSummaryBar(it) }
            // An empty list shows an empty padded card instead of a table.
            if (state.rows.isEmpty()) {
                SgCard(padding = 16.dp) { }
            } else {
                TeamCumulativeTable(
                    rows = state.rows,
                    currentUserId = state.currentUserId,
                    expandedUserId = selectedUserId.value,
                    onToggleRow = remember {
                        { id: Long ->
                            selectedUserId.value = if (selectedUserId.value == id) null else id
                        }
                    },
                )
            }
        } else {
            // Pitching
            state.pitchSummary?.let { TeamPitchSummaryBar(it) }
            if (state.pitchRows.isEmpty()) {
                SgCard(padding = 16.dp) { }
            } else {
                TeamPitchCumulativeTable(
                    rows = state.pitchRows,
                    currentUserId = state.currentUserId,
                    expandedUserId = selectedUserId.value,
                    onToggleRow = remember {
                        { id: Long ->
                            selectedUserId.value = if (selectedUserId.value == id) null else id
                        }
                    },
                )
            }
        }
        // Adds a small bottom gap after the last card, on top of the 12.dp spacing.
        Spacer(Modifier.height(4.dp))
    }
}

@Composable
private fun TeamSummaryBar(summary: TeamBoardSummary) {
    SgCard(
        padding = 12.dp,
    ) {
        // Format arguments are passed in the order batterCount, teamAvg, totalHits, which must
        // match the placeholders in stats_team_summary.
        Text(
            text = stringResource(
                R.string.stats_team_summary,
                summary.batterCount,
                summary.teamAvg,
                summary.totalHits,
            ),
            modifier = Modifier.fillMaxWidth(),
            color = neutral700,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
@Composable
private fun TeamPitchSummaryBar(summary: TeamPitchSummary) {
    SgCard(
        padding = 12.dp,
    ) {
        // Arguments follow the order pitcherCount, teamIp, totalSo expected by
        // stats_team_pitch_summary.
        Text(
            text = stringResource(
                R.string.stats_team_pitch_summary,
                summary.pitcherCount,
                summary.teamIp,
                summary.totalSo,
            ),
            modifier = Modifier.fillMaxWidth(),
            color = neutral700,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun TeamCumulativeTable(
    rows: List<BattingBoardRow>,
    currentUserId: Long?,
    expandedUserId: Long?,
    onToggleRow: (Long) -> Unit,
) {
    // The table's scroll state is remembered here, outside the content, so its position survives
    // recomposition of the rows.
    val tableScrollState = rememberScrollState()

    // Zero padding lets the table content span the card's full width.
    SgCard(padding = 0.dp) {
        TeamCumulativeTableContent(
            list = rows,
            state = tableScrollState,
            currentUserId = currentUserId,
            selectedUserId = expandedUserId,
            onRowClick = { onToggleRow(it.userId) },
        )
    }
}
