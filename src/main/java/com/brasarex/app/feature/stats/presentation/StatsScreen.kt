/*
 * The stats tab root: the route collects StatsViewModel's state, refreshes it each time the tab
 * resumes, and hands state and callbacks to a stateless screen. The screen shows the no-team
 * state, the entries to the board, team stats and career, the user's season card (to my season
 * and my match), a day button that opens a month calendar marking days with finished matches,
 * and the finished matches of the selected day with their result, replay, sheet and scorecard.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.core.ui.component.ErrorView
import com.brasarex.app.core.ui.component.MonthCalendar
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.core.ui.component.SgListSkeleton
import com.brasarex.app.core.ui.component.SgOutlineButton
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.BgPage
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral900
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * Connects the view model to the stateless StatsScreen. The calendar and day actions go to the
 * view model, and every open action is passed straight through to navigation.
 */
@Composable
fun StatsRoute(
    onOpenResult: (Long) -> Unit,
    onOpenReplay: (Long) -> Unit,
    onOpenSheet: (Long) -> Unit,
    onOpenScorecard: (Long) -> Unit,
    onOpenLeaderboard: () -> Unit,
    onOpenTeamStats: () -> Unit,
    onOpenMeSeason: (Long) -> Unit,
    onOpenMeMatch: (Long) -> Unit,
    onOpenCareer: () -> Unit,
    viewModel: StatsViewModel = hiltViewModel(),
) {
    // Collects only while the lifecycle is at least STARTED.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Runs refreshStats on every ON_RESUME of the owner. Keyed on the view model, it is set up
    // again only if the view model instance changes.
    LifecycleResumeEffect(viewModel) {
        refreshStats(viewModel)
        // Nothing needs undoing on pause or dispose.
        onPauseOrDispose { }
    }
    // Retry forces a refresh, while the resume path goes through refreshStats.
    StatsScreen(
        uiState = uiState,
        onRetry = { viewModel.refresh(force = true) },
        onOpenCalendar = viewModel::openCalendar,
        onCloseCalendar = viewModel::closeCalendar,
        onPrevMonth = viewModel::prevMonth,
        onNextMonth = viewModel::nextMonth,
        onSelectDay = viewModel::selectDay,
        onOpenResult = onOpenResult,
        onOpenReplay = onOpenReplay,
        onOpenSheet = onOpenSheet,
        onOpenScorecard = onOpenScorecard,
        onOpenLeaderboard = onOpenLeaderboard,
        onOpenTeamStats = onOpenTeamStats,
        onOpenMeSeason = onOpenMeSeason,
        onOpenMeMatch = onOpenMeMatch,
        onOpenCareer = onOpenCareer,
    )
}

/**
 * Stateless: every change to the calendar or the selected day goes out through callbacks, and the
 * screen redraws from the new uiState.
 */
@Composable
fun StatsScreen(
    uiState: StatsUiState,
    onRetry: () -> Unit,
    onOpenCalendar: () -> Unit,
    onCloseCalendar: () -> Unit,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onSelectDay: (String) -> Unit,
    onOpenResult: (Long) -> Unit,
    onOpenReplay: (Long) -> Unit,
    onOpenSheet: (Long) -> Unit,
    onOpenScorecard: (Long) -> Unit,
    onOpenLeaderboard: () -> Unit,
    onOpenTeamStats: () -> Unit,
    onOpenMeSeason: (Long) -> Unit,
    onOpenMeMatch: (Long) -> Unit,
    onOpenCareer: () -> Unit,
) {
    Scaffold(
        topBar = { SgTopBar(title = stringResource(R.string.nav_tab_stats)) },
        containerColor = BgPage,
    ) { innerPadding ->
        val body = Modifier.fillMaxSize().padding(innerPadding)
        // Order matters here. Loading wins even when data exists. An error shows only if there are
        // no finished matches, so an error with matches on hand falls through to the content. The
        // no-team check comes after the error check.
        when {
            uiState.loading -> SgListSkeleton(body)
            uiState.errorMessage != null && uiState.finished.isEmpty() ->
                ErrorView(message = uiState.errorMessage, modifier = body, onRetry = onRetry)
            !uiState.hasTeam -> EmptyView(stringResource(R.string.team_affairs_need_team), body)
            else -> Column(
                modifier = body.verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Three equal-width entry buttons, each taking a third of the row.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    SgOutlineButton(stringResource(R.string.stats_board_title), onOpenLeaderboard, Modifier.weight(1f))
                    SgOutlineButton(stringResource(R.string.stats_team_title), onOpenTeamStats, Modifier.weight(1f))
                    SgOutlineButton(stringResource(R.string.stats_career_title), onOpenCareer, Modifier.weight(1f))
                }
                val stats = uiState.myStats
                SgCard(Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.stats_me_season_title), color = Neutral500, fontSize = 13.sp)
                    // A null or empty season shows the empty text, but the season and match
                    // buttons below are still drawn.
                    if (stats == null || stats.empty) {
                        Text(stringResource(R.string.stats_me_empty), color = Neutral900)
                    } else {
                        // Name and average are shown as the stats provide them, with no formatting
                        // here.
                        Text("${stats.name}  AVG ${stats.rates.avg}", color = Neutral900, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                        Text(stringResource(R.string.stats_me_games, stats.games), color = Neutral500)
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The season button appears only when teamId is known.
                        uiState.teamId?.let { teamId ->
                            TextButton(onClick = { onOpenMeSeason(teamId) }) { Text(stringResource(R.string.stats_me_season_title)) }
                        }
                        // The match button is always shown. With no last match, it passes 0L.
                        TextButton(onClick = { onOpenMeMatch(stats?.lastMatch?.matchId ?: 0L) }) {
                            Text(stringResource(R.string.stats_me_match_title))
                        }
                    }
                }
                // One button toggles the calendar. Its label is the raw day key, for example
                // "2026-09-01", not the dotted display form.
                TextButton(onClick = if (uiState.calendarOpen) onCloseCalendar else onOpenCalendar) {
                    Text(uiState.selectedDayKey, fontWeight = FontWeight.Bold)
                }
                if (uiState.calendarOpen) {
                    StatsCalendar(uiState, onPrevMonth, onNextMonth, onSelectDay)
                }
                // Keeps the matches whose local day equals the selected key. A match whose times
                // do not parse never matches a real day key.
                val dayMatches = uiState.finished.filter { it.dayKey() == uiState.selectedDayKey }
                // The empty message replaces the match list, while the day button and calendar
                // stay visible.
                if (dayMatches.isEmpty()) {
                    EmptyView(stringResource(R.string.stats_no_events), Modifier.fillMaxWidth())
                }
                dayMatches.forEach { match ->
                    StatsDayMatch(match, onOpenResult, onOpenReplay, onOpenSheet, onOpenScorecard)
                }
            }
        }
    }
}

/** One month, Monday first; days with finished matches are drawn bold in the brand colour. */
@Composable
private fun StatsCalendar(
    uiState: StatsUiState,
    onPrevMonth: () -> Unit,
    onNextMonth: () -> Unit,
    onSelectDay: (String) -> Unit,
) {
    // Recomputed on every recomposition from all finished matches, not only those of the shown
    // month.
    val matchDays = uiState.finished.map { it.dayKey() }.toSet()
    SgCard(Modifier.fillMaxWidth(), padding = 8.dp) {
        // date.toString() yields the same yyyy-MM-dd form as dayKey, which is why the set lookup
        // and the selected-day comparison work.
        MonthCalendar(uiState.calendarMonth, onPrevMonth, onNextMonth) { date ->
            val key = date.toString()
            val has = key in matchDays
            // The brand colour marks days that have matches. Bold marks those days and also the
            // selected day, so a selected day with no matches is bold but neutral.
            Text(
                text = date.dayOfMonth.toString(),
                modifier = Modifier.clickable { onSelectDay(key) }.padding(6.dp),
                color = if (has) Brand else Neutral900,
                fontWeight = if (has || key == uiState.selectedDayKey) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}

/**
 * Home team and score come first in the result line. Below it are four buttons, each passing the
 * match id to its callback.
 */
@Composable
private fun StatsDayMatch(
    match: MatchSummary,
    onOpenResult: (Long) -> Unit,
    onOpenReplay: (Long) -> Unit,
    onOpenSheet: (Long) -> Unit,
    onOpenScorecard: (Long) -> Unit,
) {
    SgCard(Modifier.fillMaxWidth()) {
        Text(
            "${match.homeName.orEmpty()} ${match.homeScore} : ${match.awayScore} ${match.awayName.orEmpty()}",
            color = Neutral900, fontSize = 16.sp, fontWeight = FontWeight.Bold,
        )
        // The venue line is drawn only when venueName is non-null.
        match.venueName?.let { Text(it, color = Neutral500, fontSize = 13.sp) }
        // chunked(2) turns the four actions into two rows: result and replay, then sheet and
        // scorecard.
        listOf(
            R.string.result_title to onOpenResult,
            R.string.stats_replay to onOpenReplay,
            R.string.stats_sheet to onOpenSheet,
            R.string.stats_scorecard to onOpenScorecard,
        ).chunked(2).forEach { pair ->
            Row {
                // Each button has weight 1, so the two buttons in a row share its width equally.
                pair.forEach { (label, open) ->
                    TextButton(onClick = { open(match.matchId) }, modifier = Modifier.weight(1f)) { Text(stringResource(label)) }
                }
            }
        }
    }
}
