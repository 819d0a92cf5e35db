/*
 * Turns team batting and pitching board rows into the team stats screen. The sort helpers order
 * rows by jersey number and then by name. The summary helpers fold hits, at-bats, strikeouts and
 * outs into display strings for the summary strip. StatsTeamRoute collects the view model's state
 * and passes its refresh and setKind callbacks down to StatsTeamScreen. StatsTeamScreen keeps the
 * tab and selection state locally, branches on the load state, and draws a flip overlay on top
 * whenever uiState.flip is non-null.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.bgPage
import com.brasarex.app.core.ui.theme.ink
import com.brasarex.app.core.ui.theme.ink3
import com.brasarex.app.feature.match.presentation.ResultAbbrKind
import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow

private const val NEED_TEAM = "请先加入或创建球队"
/**
 * These tab indices are compared against the remembered tab state; any other value renders no
 * table and makes the flip overlay use the batting radar.
 */
private const val TAB_BATTING = 0
private const val TAB_PITCHING = 1

@Composable
fun StatsTeamRoute(
    onBack: () -> Unit,
    onOpenBoard: () -> Unit,
    viewModel: StatsTeamViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below started, so the screen recomposes from
    // updates only while it is visible.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    StatsTeamScreen(
        uiState = state,
        onRetry = viewModel::refresh,
        onKindChange = viewModel::setKind,
        onBack = onBack,
        onOpenBoard = onOpenBoard
    )
}

@Composable
fun StatsTeamScreen(
    uiState: StatsTeamUiState,
    onRetry: () -> Unit,
    onKindChange: (String) -> Unit,
    onBack: () -> Unit,
    onOpenBoard: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Tab and selection state live in the composition, not the view model, so switching tabs never
    // reloads data and the state resets when the screen leaves composition.
    val tab = remember { mutableIntStateOf(TAB_BATTING) }
    val selectedPlayerId = remember { mutableStateOf<Long?>(null) }
    val selectedAbbr = remember { mutableStateOf<ResultAbbrKind?>(null) }
    val flipEdge = remember { mutableStateOf(IntSize.Zero) }
    Scaffold(
        modifier = modifier,
        topBar = { SgTopBar(stringResource(R.string.stats_team_title), onBack) },
        containerColor = bgPage
    ) { innerPadding ->
        val flip = uiState.flip
        // The pull indicator is derived from the same load state, and pulling calls the same
        // refresh as the error retry button.
        PullRefreshLayout(
            state = pullStateFromLoad(uiState.load),
            onRefresh = onRetry,
            modifier = Modifier.fillMaxSize().padding(innerPadding)
        ) {
            when (val l = uiState.load) {
                LoadState.Loading -> Box(
                    Modifier.fillMaxSize().padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
                is LoadState.Error -> ErrorRetry(
                    title = l.message,
                    actionText = stringResource(R.string.common_retry),
                    onRetry = onRetry,
                    modifier = Modifier.fillMaxSize().padding(16.dp)
                )
                is LoadState.Ready -> {
                    // Sorting runs on every recomposition of the ready branch; the summaries below
                    // read these lists, but their totals do not depend on order.
                    val battingRows = sortTeamBoardRows(l.value.batting)
                    val pitchingRows = sortTeamPitchRows(l.value.pitching)
                    // The empty state appears only when both lists are empty, so a team with
                    // batters but no pitchers still gets tabs and an empty pitching table.
                    if (battingRows.isEmpty() && pitchingRows.isEmpty()) {
                        EmptyState(
                            title = NEED_TEAM,
                            modifier = Modifier.fillMaxSize().padding(16.dp),
                            action = { GhostButton(stringResource(R.string.stats_team_go_form), onOpenBoard) }
                        )
                    } else {
                        Column(Modifier.fillMaxSize()) {
                            Column(Modifier.padding(16.dp)) {
                                Text(
                                    stringResource(R.string.stats_team_title),
                                    style = MaterialTheme.typography.headlineSmall,
                                    color = ink
                                )
                                Text("队内数据 · 打榜与投手", color = ink3, style = MaterialTheme.typography.bodySmall)
                            }
                            TeamTabs(currentTab = tab, onKindChange = onKindChange)
                            // weight(1f) gives the table whatever height is left after the header
                            // and tabs inside the full-height column.
                            Column(Modifier.fillMaxSize().weight(1f).padding(horizontal = 16.dp)) {
                                when (tab.intValue) {
                                    TAB_BATTING -> {
                                        val summary = summarizeTeamBoard(battingRows)
                                        // The at-bat total is summed inline because the batting
                                        // summary carries only player count, average and hits.
                                        SummaryStrip(
                                            line1 = "球员 ${summary.playerCount}",
                                            line2 = "总打数 ${battingRows.sumOf { r -> r.ab }}",
                                            line3 = "球队打击率 ${summary.teamAvg}"
                                        )
                                        TeamBattingTable(battingRows)
                                    }
                                    TAB_PITCHING -> {
                                        val pitchSummary = summarizeTeamPitchBoard(pitchingRows)
                                        SummaryStrip(
                                            line1 = "总三振 ${pitchSummary.totalK}",
                                            line2 = "投手 ${pitchSummary.playerCount}",
                                            line3 = "球队局数 ${pitchSummary.teamIp}"
                                        )
                                        TeamPitchingTable(pitchingRows)
                                    }
                                }
                            }
                        }
                        // The overlay is emitted after the column, so it stacks above the tables;
                        // whether it shows follows uiState.flip, not local state.
                        flip?.let { f ->
                            val kind = when (tab.intValue) {
                                // The radar kind follows the selected tab, so the same flip detail
                                // shows as a pitching radar only on the pitching tab.
                                TAB_PITCHING -> RadarKind.PITCH
                                else -> RadarKind.BAT
                            }
                            // Dismissing clears only the local edge size and the selections;
                            // uiState.flip is not changed here.
                            TeamFlipRoute(
                                detail = f.detail,
                                kind = kind,
                                radarPrevMetrics = f.radarPrevMetrics,
                                onDismiss = {
                                    flipEdge.value = IntSize.Zero
                                    selectedAbbr.value = null
                                    selectedPlayerId.value = null
                                },
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                }
            }
        }
    }
}
