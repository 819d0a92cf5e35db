/*
 * Holds the stats screen state for the current team and refreshes it in a coroutine. Each refresh
 * makes sure a team session exists, loads finished matches newest first and fetches the team's own
 * stats, then publishes everything through one StateFlow. The first successful load selects the
 * day of the latest match, or today if there is none, and later loads keep the user's selection.
 * Calendar actions only rewrite the state: opening jumps to the selected day's month, paging stops
 * at the current month, and picking a day closes the calendar.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.RefreshThrottle
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import java.time.YearMonth
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsViewModel @Inject constructor(
    private val matchRepository: MatchRepository,
    private val teamRepository: TeamRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(StatsUiState())
    val uiState: StateFlow<StatsUiState> = _uiState.asStateFlow()

    private val refreshThrottle = RefreshThrottle()

    /**
     * Lets only the first refresh show the loading indicator, so later refreshes keep the existing
     * content visible while reloading.
     */
    private var hasLoadedOnce = false
    private var seededDay = false   // 첫 진입 시 기록이 있는 날로 자동 선택할 때만 사용

    /**
     * Any exception thrown in a refresh coroutine lands here, clearing the spinner and setting a
     * user message; markRefreshed is then never reached for that attempt.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(loading = false, errorMessage = throwable.toUserMessage())
        }
    }

    fun refresh(force: Boolean = false) {
        // The throttle decides whether this call goes ahead, and force is passed straight to it.
        if (!refreshThrottle.shouldRefresh(force)) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(loading = !hasLoadedOnce, errorMessage = null) }

            val session = ensureCurrentTeam()
            val teamId = session.teamId
            // Without a team the seed flag is cleared, so the next successful team load picks its
            // own latest match day again.
            if (teamId == null) {
                seededDay = false
                hasLoadedOnce = true
                _uiState.update {
                    it.copy(loading = false, hasTeam = false, teamId = null, finished = emptyList(), myStats = null)
                }
                refreshThrottle.markRefreshed()
                return@launch
            }

            // Sorts by end time, falling back to start time, with the match id breaking ties, so
            // the first element is the most recent match.
            val matches = matchRepository.listMatches(teamId, "FINISHED", pageSize = 50)
                .sortedWith(
                    compareByDescending<MatchSummary> { it.endedAt ?: it.startedAt }
                        .thenByDescending { it.matchId }
                )

            // A failed stats call becomes null, so the match list is still shown.
            val stats = runCatching { teamRepository.getMyStats(teamId) }.getOrNull()

            hasLoadedOnce = true
            _uiState.update { prev ->
                // 첫 진입: 가장 최근 경기가 있는 날을 선택(없으면 오늘). 이후엔 보던 날 유지.
                val selected = if (!seededDay) {
                    seededDay = true
                    matches.firstOrNull()?.let { it.dayKey() } ?: todayDayKey()
                } else prev.selectedDayKey
                val parts = selected.split("-")
                // Takes the first two dash-separated parts as year and month, and uses the current
                // month when there are fewer than two parts.
                val month = if (parts.size >= 2) YearMonth.of(parts[0].toInt(), parts[1].toInt()) else YearMonth.now()
                // The calendar month is kept while the calendar is open, so a background refresh
                // does not undo the user's month paging.
                prev.copy(
                    loading = false,
                    hasTeam = true,
                    teamId = teamId,
                    finished = matches,
                    myStats = stats,
                    selectedDayKey = selected,
                    calendarMonth = if (prev.calendarOpen) prev.calendarMonth else month
                )
            }
            refreshThrottle.markRefreshed()
        }
    }

    /** 달력 열기 — 현재 선택일이 속한 달로 이동한다. */
    fun openCalendar() {
        _uiState.update {
            val parts = it.selectedDayKey.split("-")
            val month = if (parts.size >= 2) YearMonth.of(parts[0].toInt(), parts[1].toInt()) else YearMonth.now()
            it.copy(calendarOpen = true, calendarMonth = month)
        }
    }

    fun closeCalendar() = _uiState.update { it.copy(calendarOpen = false) }

    fun prevMonth() = _uiState.update { it.copy(calendarMonth = it.calendarMonth.minusMonths(1)) }

    /** 다음 달 — 미래 달은 넘어가지 않는다. */
    fun nextMonth() = _uiState.update {
        val next = it.calendarMonth.plusMonths(1)
        // Refuses a month whose first day is after today, which makes the current month the last
        // reachable one.
        if (next.atDay(1).isAfter(LocalDate.now())) it else it.copy(calendarMonth = next)
    }

    /** 날짜를 선택하고 달력을 닫는다. */
    fun selectDay(dayKey: String) = _uiState.update {
        it.copy(selectedDayKey = dayKey, calendarOpen = false)
    }
}
