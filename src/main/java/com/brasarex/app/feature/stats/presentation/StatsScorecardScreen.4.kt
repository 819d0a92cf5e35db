/*
 * Holds the scorecard screen's small state helpers and the composable that draws one team's
 * scorecard chart. The menu helpers only flip or clear the `MutableState` flags they are given.
 * The share path works in two steps: `drawThroughLayer` keeps a `GraphicsLayer` filled with the
 * drawn content, and `startScorecardShare` later turns that layer into an `ImageBitmap` inside a
 * coroutine. `ScorecardSideChart` builds a grid for one side and stacks a header, the team name,
 * the grid table and a footnote in one column.
 */
package com.brasarex.app.feature.stats.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.presentation.ruleLabelZh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Flips the match menu between open and closed.
private fun toggleMatchMenu(expanded: MutableState<Boolean>) {
    expanded.value = !expanded.value
}

// Closes the match menu and reports the chosen match id.
private fun selectMatchFromMenu(onSelectMatch: (Long) -> Unit, expanded: MutableState<Boolean>, matchId: Long) {
    // The menu is closed before the callback runs, so it stays closed even if `onSelectMatch`
    // throws.
    expanded.value = false
    onSelectMatch(matchId)
}

// Records the content into the layer so it can be captured later, then draws the layer.
private fun ContentDrawScope.drawThroughLayer(layer: GraphicsLayer) {
    // Recording happens on every draw, so the layer always holds the latest content and a later
    // `toImageBitmap` captures what is on screen.
    layer.record { this@drawThroughLayer.drawContent() }
    drawLayer(layer)
}

private fun dismissPreview(showPreview: MutableState<Boolean>) {
    showPreview.value = false
}

// Starts a share capture unless one is already running.
private fun startScorecardShare(
    scope: CoroutineScope,
    isSharing: MutableState<Boolean>,
    onShare: (ImageBitmap) -> Unit,
    layer: GraphicsLayer,
    context: Context,
    uiState: StatsScorecardUiState,
) {
    // The flag is set right away, before the coroutine starts, so a second tap that comes before
    // the capture begins is turned away.
    if (isSharing.value) return
    isSharing.value = true
    scope.launch {
        try {
            onShare(layer.toImageBitmap())
        } finally {
            // This runs on success, on an exception and on cancellation, so sharing can never stay
            // locked.
            isSharing.value = false
        }
    }
}

@Composable
fun ScorecardSideChart(
    result: MatchResult,
    lineups: Lineups?,
    events: List<MatchEvent>,
    side: ScorecardSide,
    homeName: String,
    awayName: String,
) {
    val match = result.match
    // The grid is rebuilt on every recomposition from the same inputs, so the chart follows any
    // change to the result, lineups or events.
    val grid = buildScorecardGrid(result, lineups, events, side)
    // Innings shown in the header: last inning with a line score, else the scheduled count, else the grid's.
    val innings = result.lineScores.maxOfOrNull { it.inning } ?: match.scheduledInnings ?: grid.innings
    val teamName = if (side == ScorecardSide.HOME) homeName else awayName
    // The width is 118dp plus 80dp per grid inning: 9 innings gives 838dp, and 0 innings is raised
    // to 1, which gives 198dp. It uses `grid.innings`, which can differ from the header's
    // `innings`.
    val chartWidth = 118.dp + 80.dp * grid.innings.coerceAtLeast(1)
    Column(
        modifier = Modifier.width(chartWidth).background(bgPage).padding(bottom = 4.dp),
    ) {
        ScorecardHeaderBar(
            homeName, awayName, match.homeScore, match.awayScore, innings, match.venueName,
            ruleLabelZh(match.ruleCode),
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = teamName,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = neutral700,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(8.dp))
        ScorecardChartTable(grid)
        Spacer(Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.stats_scorecard_foot, teamName),
            modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            color = neutral400,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
    }
}
