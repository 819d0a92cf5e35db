/*
 * Keeps the state of the matches screen: active matches (LIVE plus LINEUP) and team events on tab
 * 0, and paged FINISHED history on tab 1, along with permission flags taken from the team session.
 * Each public method starts a coroutine on viewModelScope. That coroutine resolves the team
 * through ensureCurrentTeam, queries the repositories and writes the result into one
 * MutableStateFlow, which is exposed read-only as uiState. Any exception thrown in these
 * coroutines goes to exceptionHandler, which turns it into errorMessage. History is fetched only
 * while tab 1 is selected: reloadHistory loads page 1 and loadMoreHistory appends the pages after
 * it.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import com.brasarex.app.core.common.RefreshThrottle
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.event.domain.EventRepository
import com.brasarex.app.feature.event.domain.model.EventSummary
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase

import javax.inject.Inject

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class MatchesViewModel @Inject constructor(
    private val matchRepository: MatchRepository,
    private val eventRepository: EventRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MatchesUiState())
    val uiState: StateFlow<MatchesUiState> = _uiState.asStateFlow()
    /**
     * Makes the full-screen loading appear only on the first load, so later refreshes keep the
     * lists already on screen.
     */
    private var hasLoadedOnce = false
    private val refreshThrottle = RefreshThrottle()
    /**
     * Shared by every coroutine launched here, including the error("no team") in loadMoreHistory.
     * It clears all in-progress flags so a failure never leaves a spinner or a cancel marker
     * showing.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                historyLoadingMore = false,
                cancellingMatchId = null,
                errorMessage = throwable.toUserMessage(),
            )
        }
    }

    fun refresh(force: Boolean = false) {
        // A call that the throttle rejects does nothing. markRefreshed is reached only when a load
        // runs to completion, not when it throws.
        if (!refreshThrottle.shouldRefresh(force)) return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update {
                it.copy(loading = !hasLoadedOnce, errorMessage = null)
            }

            val session = ensureCurrentTeam()
            val teamId = session.teamId
            // With no team, or a session without a teamId, every list is emptied and the history
            // paging is reset, so nothing from a previous team remains visible.
            if (!session.hasTeam || teamId == null) {
                hasLoadedOnce = true
                _uiState.update { it.withoutTeam().copy(loading = false) }
                refreshThrottle.markRefreshed()
                return@launch
            }

            val activeBundle = loadActiveBundle(teamId)
            hasLoadedOnce = true
            _uiState.update {
                it.copy(
                    loading = false,
                    activeMatches = activeBundle.activeMatches,
                    events = activeBundle.events,
                    hasTeam = true,
                    isCaptain = session.isCaptain(),
                    isScorer = session.isScorer(),
                    canCreateDirectMatch = session.canCreateDirectMatch,
                    canManageEvents = session.allows("EVENT_MANAGE"),
                    canScoreMatch = session.allows("MATCH_SCORE"),
                    canCancelProtected = session.allows("MATCH_CANCEL_PROTECTED"),
                )
            }
            // The history on tab 1 is reloaded only when that tab is open, because selectTab loads
            // it whenever the user switches to it.
            if (_uiState.value.selectedTab == 1) {
                reloadHistory(teamId)
            }
            refreshThrottle.markRefreshed()
        }
    }

    fun selectTab(index: Int) {
        // Only tabs 0 and 1 exist. Selecting the tab that is already current returns early, which
        // avoids a second history fetch.
        if (index != 0 && index != 1) return
        if (index == _uiState.value.selectedTab) return
        _uiState.update { it.copy(selectedTab = index, errorMessage = null) }
        if (index == 1) {
            viewModelScope.launch(exceptionHandler) {
                val teamId = ensureCurrentTeam().teamId ?: return@launch
                reloadHistory(teamId)
            }
        }
    }

    fun loadMoreHistory() {
        val state = _uiState.value
        // This skips the call when there are no more pages, a page is already loading, or the
        // history tab is not shown. The check uses this snapshot taken before the launch.
        if (!state.historyHasMore || state.historyLoadingMore || state.selectedTab != 1) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(historyLoadingMore = true, errorMessage = null) }
            val teamId = ensureCurrentTeam().teamId ?: error("no team")
            // For example, after reloadHistory historyPage is 1, so this requests page 2. If 20
            // rows come back, historyHasMore stays true; if 13 come back, it becomes false.
            val nextPage = _uiState.value.historyPage + 1
            val result = matchRepository.listMatches(
                teamId = teamId,
                status = "FINISHED",
                page = nextPage,
                pageSize = 20,
                forceRefresh = true,
            )
            _uiState.update {
                // The page counter moved while this page loaded, so the page no longer follows the list.
                if (it.historyPage != nextPage - 1) return@update it.copy(historyLoadingMore = false)
                it.copy(
                    historyLoadingMore = false,
                    historyMatches = it.historyMatches + result,
                    historyPage = nextPage,
                    historyHasMore = result.size >= 20,
                )
            }
        }
    }

    fun cancelMatch(matchId: Long) {
        viewModelScope.launch(exceptionHandler) {
            // cancellingMatchId lets the UI mark the row that is being canceled. If the call
            // throws, exceptionHandler resets it to null.
            _uiState.update { it.copy(cancellingMatchId = matchId, errorMessage = null) }
            matchRepository.cancelMatch(matchId)
            val session = ensureCurrentTeam()
            val teamId = session.teamId
            // If the team is gone by the time the cancel finishes, the lists are cleared as they
            // are in the no-team case of refresh.
            if (teamId == null) {
                _uiState.update { it.withoutTeam().copy(cancellingMatchId = null) }
                return@launch
            }

            val activeBundle = loadActiveBundle(teamId)
            _uiState.update {
                it.copy(
                    cancellingMatchId = null,
                    activeMatches = activeBundle.activeMatches,
                    events = activeBundle.events,
                    historyMatches = it.historyMatches.filterNot { m -> m.matchId == matchId },
                    hasTeam = session.hasTeam,
                    isCaptain = session.isCaptain(),
                    isScorer = session.isScorer(),
                    canCreateDirectMatch = session.canCreateDirectMatch,
                    canManageEvents = session.allows("EVENT_MANAGE"),
                    canScoreMatch = session.allows("MATCH_SCORE"),
                    canCancelProtected = session.allows("MATCH_CANCEL_PROTECTED"),
                )
            }
            if (_uiState.value.selectedTab == 1) {
                reloadHistory(teamId)
            }
        }
    }

    private data class ActiveBundle(
        val activeMatches: List<MatchSummary>,
        val events: List<EventSummary>,
    )

    /**
     * Live and lineup matches are fetched one after the other, at most 50 of each. distinctBy
     * keeps the first occurrence, so a match returned by both queries keeps its LIVE entry.
     */
    private suspend fun loadActiveBundle(teamId: Long): ActiveBundle {
        val liveMatches = matchRepository.listMatches(teamId, status = "LIVE", pageSize = 50, forceRefresh = true)
        val upcomingMatches = matchRepository.listMatches(teamId, status = "LINEUP", pageSize = 50, forceRefresh = true)
        val activeMatches = (liveMatches + upcomingMatches).distinctBy { it.matchId }
        // A failed event lookup must not hide the matches.
        val events = runCatching { eventRepository.listEvents(teamId) }.getOrDefault(emptyList())
        return ActiveBundle(activeMatches = activeMatches, events = events)
    }

    /**
     * This replaces the history with page 1 and resets the page counter. A full page of 20 is
     * taken to mean that more pages may follow.
     */
    private suspend fun reloadHistory(teamId: Long) {
        val result = matchRepository.listMatches(
            teamId = teamId,
            status = "FINISHED",
            page = 1,
            pageSize = 20,
            forceRefresh = true,
        )
        _uiState.update {
            it.copy(
                historyMatches = result,
                historyPage = 1,
                historyHasMore = result.size >= 20,
                historyLoadingMore = false,
            )
        }
    }
}

/** Every list emptied, the history paging reset and no rights left, so nothing of a previous team remains. */
private fun MatchesUiState.withoutTeam() = copy(
    activeMatches = emptyList(),
    events = emptyList(),
    historyMatches = emptyList(),
    historyPage = 0,
    historyHasMore = false,
    hasTeam = false,
    isCaptain = false,
    isScorer = false,
    canCreateDirectMatch = false,
    canManageEvents = false,
    canScoreMatch = false,
    canCancelProtected = false,
)
