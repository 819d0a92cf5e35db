/*
 * Renders the stats scorecard body from a StatsScorecardUiState: a centered spinner while loading
 * with no result yet, an error view with retry when there is still no result, and otherwise a
 * vertically scrolling page with a match picker, view tabs and one of three views. The chart view
 * builds a grid from the result, lineups, events and selected side, and draws itself through the
 * caller's GraphicsLayer so the same pixels can be captured later. The events view keeps only live
 * events for the selected side before mapping them. All changes leave through the callbacks and
 * the caller-owned pickerOpen flag.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.feature.match.presentation.offenseSideFromHalf
import com.brasarex.app.feature.match.presentation.ruleLabelZh

// Body shown inside the scaffold: the loading and error states and the three scorecard views.
@Composable
internal fun StatsScorecardContent(
    state: StatsScorecardUiState,
    onRetry: () -> Unit,
    onMatchSelected: (Long) -> Unit,
    onViewTabChange: (ScorecardViewTab) -> Unit,
    onSideChange: (ScorecardSide) -> Unit,
    pickerOpen: MutableState<Boolean>,
    layer: GraphicsLayer,
    padding: PaddingValues,
) {
    // Branch order matters: when loading while a previous result exists, neither of the first two
    // branches matches, so the old scorecard stays on screen during a reload instead of flashing
    // the spinner.
    when {
        state.loading && state.result == null -> {
            Column(
                modifier = Modifier.fillMaxSize().padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) { CircularProgressIndicator(color = brand) }
        }

        // Reached only when not loading and no result exists; a null errorMessage falls back to
        // the empty-scorecard string.
        state.result == null ->
            ErrorView(
                message = state.errorMessage ?: stringResource(R.string.stats_scorecard_empty),
                modifier = Modifier.fillMaxSize().padding(padding),
                onRetry = onRetry,
            )

        else -> {
            // The two branches above handle a null result, so this assertion only runs on a
            // non-null value.
            val result = state.result!!
            val match = result.match
            val home = match.homeName ?: stringResource(R.string.stats_scorecard_home)
            val away = match.awayName ?: stringResource(R.string.stats_scorecard_away)
            val lineups = state.lineups
            val events = state.events
            val side = state.side

            // Keyed on all four inputs, so switching side or receiving new events rebuilds the
            // grid, while unrelated state changes reuse it.
            val grid = remember(result, lineups, events, side) {
                buildScorecardGrid(result, lineups, events, side)
            }
            // Undone events are dropped, and the half is mapped to an offense side compared
            // against the enum constant's name, so an event matches only when that string equals
            // the name exactly.
            val teamEvents = remember(events, side) {
                events
                    .filter { !it.undone && offenseSideFromHalf(it.half) == side.name }
            }
            // Keyed on the filtered list, so the mapping reruns only when that list compares
            // unequal to the previous one.
            val mappedEvents = remember(teamEvents) { mapPaEventsWithPitchSeq(teamEvents) }
            val sideName = if (state.side == ScorecardSide.HOME) home else away
            // A fixed 118dp column plus 80dp per inning; for example 7 innings gives 118 + 560 =
            // 678dp, and zero innings is raised to 1, giving 198dp.
            val chartWidth = 118.dp + 80.dp * grid.innings.coerceAtLeast(1)

            // Kept in a named value for the horizontal chart scroll, separate from the inline
            // vertical scroll state below.
            val scrollState = rememberScrollState()

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                // Selecting a match closes the picker before reporting the id, and dismissing only
                // flips the shared flag.
                StatsMatchPicker(
                    matches = state.matches,
                    selectedId = state.matchId,
                    expanded = pickerOpen.value,
                    onToggle = { pickerOpen.value = !pickerOpen.value },
                    onSelect = { id ->
                        pickerOpen.value = false
                        onMatchSelected(id)
                    },
                )

                Spacer(Modifier.height(8.dp))
                ScorecardViewTabs(
                    tab = state.viewTab,
                    onSelect = onViewTabChange,
                )
                Spacer(Modifier.height(8.dp))

                // The selected tab picks which view follows; the header bar and its inning count
                // are repeated in each branch.
                when (state.viewTab) {
                    ScorecardViewTab.CHART -> {
                        // The chart can be wider than the screen, so this box scrolls it
                        // horizontally while the inner column keeps its computed width.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .horizontalScroll(scrollState),
                        ) {
                            Column(
                                modifier = Modifier
                                    .width(chartWidth)
                                    // Records the chart into the layer so it can be captured for sharing.
                                    .drawWithContent {
                                        // Everything after this modifier, including the bgPage
                                        // background and bottom padding, is recorded into the
                                        // layer, so a capture has a solid background.
                                        layer.record { this@drawWithContent.drawContent() }
                                        // The content is shown only by drawing the recorded layer,
                                        // so on-screen and captured output stay identical.
                                        drawLayer(layer)
                                    }
                                    .background(bgPage)
                                    .padding(bottom = 4.dp),
                            ) {
                                // Uses the highest inning present in the line scores, else the
                                // scheduled innings, else 7; for example line scores through
                                // inning 9 give 9, and no scores with no schedule give 7.
                                val inningCount = result.lineScores.maxOfOrNull { it.inning }
                                    ?: match.scheduledInnings ?: 7
                                ScorecardHeaderBar(
                                    homeName = home,
                                    awayName = away,
                                    homeScore = match.homeScore,
                                    awayScore = match.awayScore,
                                    innings = inningCount,
                                    venue = match.venueName,
                                    rule = ruleLabelZh(match.ruleCode),
                                )
                                Spacer(Modifier.height(8.dp))
                                ScorecardSideTabs(
                                    homeName = home,
                                    awayName = away,
                                    selected = state.side,
                                    onSelect = onSideChange,
                                )
                                Spacer(Modifier.height(8.dp))
                                ScorecardChartTable(grid = grid)
                                Spacer(Modifier.height(12.dp))
                                // The footer names the side whose events fill the grid, taken from
                                // the home or away label chosen above.
                                Text(
                                    text = stringResource(R.string.stats_scorecard_foot, sideName),
                                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                                    color = neutral400,
                                    fontSize = 11.sp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }

                    // The events view is not recorded into the layer and has no horizontal scroll.
                    ScorecardViewTab.EVENTS -> {
                        val inningCount = result.lineScores.maxOfOrNull { it.inning }
                            ?: match.scheduledInnings ?: 7
                        ScorecardHeaderBar(
                            homeName = home,
                            awayName = away,
                            homeScore = match.homeScore,
                            awayScore = match.awayScore,
                            innings = inningCount,
                            venue = match.venueName,
                            rule = ruleLabelZh(match.ruleCode),
                        )
                        Spacer(Modifier.height(8.dp))
                        ScorecardSideTabs(
                            homeName = home,
                            awayName = away,
                            selected = state.side,
                            onSelect = onSideChange,
                        )
                        Spacer(Modifier.height(8.dp))
                        // These events are already restricted to the selected side, so the side
                        // tabs above change which list appears.
                        ScorecardEventsList(list = mappedEvents, homeName = home, awayName = away)
                    }

                    // The legend view shows the header but no side tabs, since the legend takes no
                    // side or event data.
                    ScorecardViewTab.LEGEND -> {
                        val inningCount = result.lineScores.maxOfOrNull { it.inning }
                            ?: match.scheduledInnings ?: 7
                        ScorecardHeaderBar(
                            homeName = home,
                            awayName = away,
                            homeScore = match.homeScore,
                            awayScore = match.awayScore,
                            innings = inningCount,
                            venue = match.venueName,
                            rule = ruleLabelZh(match.ruleCode),
                        )
                        Spacer(Modifier.height(8.dp))
                        ScorecardLegend()
                    }
                }
            }
        }
    }
}
