/*
 * Drives a match scorecard screen: it picks a finished match of the current team, loads that
 * match's result, events and lineups, and publishes them through one state flow. The team's
 * finished matches are listed first, then one of them is loaded. Later switches reuse that list.
 * Every coroutine runs with a shared exception handler, so any failure clears the loading and
 * sharing flags and shows a user message. Side and tab changes only edit the state and reload
 * nothing.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.match.presentation.MATCH_SYSTEM_EVENT_TYPES
import com.brasarex.app.feature.share.domain.ShareRepository
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 记分卡页面的 ViewModel：聚合最近完赛的比赛，加载比赛结果、事件与阵容，并创建分享链接。
 */
@HiltViewModel
class StatsScorecardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val shareRepository: ShareRepository,
) : ViewModel() {

    /**
     * A missing or zero id means "no preference", so the newest finished match is shown.
     */
    private val initialMatchId: Long = savedStateHandle.get<Long>("matchId") ?: 0L

    private val _uiState = MutableStateFlow(StatsScorecardUiState(matchId = initialMatchId))
    val uiState: StateFlow<StatsScorecardUiState> = _uiState.asStateFlow()

    /**
     * Writes the same text to both errorMessage and snackbarMessage, so the failure can be shown inline
     * and as a snackbar.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                sharing = false,
                errorMessage = throwable.toUserMessage(),
                snackbarMessage = throwable.toUserMessage(),
            )
        }
    }

    private var loadJob: Job? = null

    init {
        refresh(initialMatchId.takeIf { it > 0L })
    }

    /**
     * The default keeps the match already on screen selected across refreshes, as long as it is
     * still in the finished list.
     */
    fun refresh(preferredMatchId: Long? = _uiState.value.matchId.takeIf { it > 0L }) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            // Shows a blocking spinner only before any result has loaded; later reloads keep the
            // old scorecard visible.
            _uiState.update { it.copy(loading = it.result == null, errorMessage = null) }
            val teamId = ensureCurrentTeam().teamId ?: run {
                _uiState.update { it.copy(loading = false, errorMessage = "请先加入或创建球队") }
                return@launch
            }
            // Sorts newest first by end time, falling back to start time; matchId breaks ties, so
            // the order is stable.
            val finished = matchRepository.listMatches(teamId, "FINISHED", pageSize = 50)
                .sortedWith(
                    compareByDescending<MatchSummary> { it.endedAt ?: it.startedAt }
                        .thenByDescending { it.matchId },
                )
            if (finished.isEmpty()) {
                _uiState.update {
                    it.copy(loading = false, matches = emptyList(), result = null, events = emptyList(), lineups = null)
                }
                return@launch
            }
            // A preferred id that is absent from the list is ignored, and the newest match is used
            // instead.
            val selected = preferredMatchId?.takeIf { id -> finished.any { it.matchId == id } } ?: finished.first().matchId
            loadMatch(finished, selected)
        }
    }

    fun selectMatch(matchId: Long) {
        val list = _uiState.value.matches
        // Only ids from the list already loaded by refresh are accepted; other ids are ignored
        // silently.
        if (list.none { it.matchId == matchId }) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(loading = it.result == null, errorMessage = null) }
            loadMatch(list, matchId)
        }
    }

    fun setSide(side: ScorecardSide) {
        _uiState.update { it.copy(side = side) }
    }

    fun setViewTab(tab: ScorecardViewTab) {
        _uiState.update { it.copy(viewTab = tab) }
    }

    /**
     * onReady receives the share URL only after the state update has cleared sharing; on failure
     * it is never called.
     */
    fun share(onReady: (String) -> Unit) {
        val matchId = _uiState.value.matchId
        if (matchId <= 0L) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(sharing = true) }
            val pkg = shareRepository.createMatchShare("MATCH_REPLAY", matchId)
            _uiState.update { it.copy(sharing = false, snackbarMessage = "share_ok") }
            onReady(pkg.shareUrl)
        }
    }

    /**
     * Turns the outcome of a save into a snackbar key that consumeSnackbar clears.
     */
    fun onSaved(ok: Boolean) {
        _uiState.update { it.copy(snackbarMessage = if (ok) "saved" else "save_failed") }
    }

    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }

    /**
     * Runs the three requests in parallel; a failure of the result or the events cancels the
     * others and reaches the exception handler.
     */
    private suspend fun loadMatch(matches: List<MatchSummary>, matchId: Long) = coroutineScope {
        val result = async { matchRepository.getResult(matchId) }
        val events = async { matchRepository.loadAllEvents(matchId) }
        val lineups = async {
            // 阵容加载失败时按"暂无阵容"处理
            runCatching { matchRepository.getLineups(matchId) }.getOrNull()
        }
        val matchResult = result.await()
        val eventList = events.await()
            .filter { e -> !e.undone && e.eventType !in MATCH_SYSTEM_EVENT_TYPES }
            .sortedBy { e -> e.eventNo }
        val lineupsValue = lineups.await()
        _uiState.update {
            it.copy(
                loading = false,
                matches = matches,
                matchId = matchId,
                result = matchResult,
                events = eventList,
                lineups = lineupsValue,
            )
        }
    }
}

/**
 * Keyset paging, shared by the scorecard and the replay: each request asks for events after the
 * highest eventNo seen so far.
 */
internal suspend fun MatchRepository.loadAllEvents(matchId: Long): List<MatchEvent> {
    val all = mutableListOf<MatchEvent>()
    var after: Int? = null
    // Caps the loop at 20 pages, so at most 4,000 events are loaded when every page holds 200.
    repeat(20) {
        val page = getEvents(matchId, after)
        if (page.isEmpty()) return all
        all += page
        after = page.maxOf { it.eventNo }.toInt()
        // A short page marks the end; for example, pages of 200, 200 and 57 give 457 events
        // after three requests.
        if (page.size < 200) return all
    }
    return all
}
