/*
 * Holds the stats screen's immutable state, starting as loading, with the calendar closed on the
 * current month and today's day key selected.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.team.domain.model.MyTeamStats
import java.time.YearMonth

/**
 * Default values are evaluated at each construction, so selectedDayKey and calendarMonth reflect
 * the moment each new state is created.
 */
data class StatsUiState(
    val loading: Boolean = true,
    val hasTeam: Boolean = true,
    val teamId: Long? = null,
    val finished: List<MatchSummary> = emptyList(),
    val myStats: MyTeamStats? = null,
    val selectedDayKey: String = todayDayKey(),
    val calendarOpen: Boolean = false,
    val calendarMonth: YearMonth = YearMonth.now(),
    val errorMessage: String? = null
)
