/*
 * Drives a replay screen for the current team's finished matches. It resolves the team, lists up
 * to 50 finished matches newest first, then loads one match's result and events in parallel, and
 * finally the side logos. All progress goes through one StateFlow of StatsReplayUiState, which
 * every method changes with copy. Every launched coroutine shares one exception handler. refresh
 * must fill the match list before selectMatch can act, because selectMatch ignores ids that are
 * not in that list.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.feature.match.domain.MatchRepository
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

@HiltViewModel
class StatsReplayViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val shareRepository: ShareRepository,
    private val remoteImageLoader: RemoteImageLoader,
) : ViewModel() {

    /**
     * A missing argument becomes 0, which the rest of the class treats as "no preferred match"
     * through takeIf { it > 0L }.
     */
    private val initialMatchId: Long = savedStateHandle.get<Long>("matchId") ?: 0L

    private val _uiState = MutableStateFlow(StatsReplayUiState(matchId = initialMatchId))
    val uiState: StateFlow<StatsReplayUiState> = _uiState.asStateFlow()

    /**
     * Any failure in refresh, selectMatch or share lands here. The same message goes to both
     * errorMessage and snackbarMessage, and both progress flags are cleared.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                errorMessage = throwable.toUserMessage(),
                snackbarMessage = throwable.toUserMessage(),
                sharing = false,
            )
        }
    }

    private var loadJob: Job? = null

    init {
        refresh(initialMatchId.takeIf { it > 0L })
    }

    /**
     * The default is evaluated at call time, so a bare refresh() keeps the match now shown if it
     * is still in the fetched list.
     */
    fun refresh(preferredMatchId: Long? = _uiState.value.matchId.takeIf { it > 0L }) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            // The spinner shows only while no result is displayed yet; refreshing over an existing
            // result leaves it visible.
            _uiState.update { it.copy(loading = it.result == null, errorMessage = null) }
            val session = ensureCurrentTeam()
            val teamId = session.teamId
            if (teamId == null) {
                _uiState.update { it.copy(loading = false, errorMessage = "请先加入或创建球队") }
                return@launch
            }
            val matches = matchRepository
                .listMatches(teamId = teamId, status = "FINISHED", pageSize = 50)
                .sortedWith(compareByDescending<MatchSummary> { it.endedAt ?: it.startedAt }.thenByDescending { it.matchId })
            if (matches.isEmpty()) {
                _uiState.update {
                    it.copy(
                        loading = false,
                        matches = emptyList(),
                        result = null,
                        events = emptyList(),
                    )
                }
                return@launch
            }
            // A preferred id is kept only if the fetched list contains it; otherwise the newest
            // match is loaded.
            val targetMatchId = preferredMatchId?.takeIf { target -> matches.any { it.matchId == target } }
                ?: matches.first().matchId
            loadMatch(matches, targetMatchId)
        }
    }

    fun selectMatch(matchId: Long) {
        val matches = _uiState.value.matches
        if (matches.none { it.matchId == matchId }) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            val isSwitching = _uiState.value.matchId != matchId
            // Loading is flagged only when switching to another match while no result is shown.
            _uiState.update { it.copy(loading = isSwitching && it.result == null, errorMessage = null) }
            loadMatch(matches, matchId)
        }
    }

    fun share(onReady: (String) -> Unit) {
        val matchId = _uiState.value.matchId
        // With no match selected, sharing does nothing.
        if (matchId <= 0L) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(sharing = true) }
            val share = shareRepository.createMatchShare(
                linkType = "MATCH_REPLAY",
                matchId = matchId,
            )
            _uiState.update { it.copy(sharing = false, snackbarMessage = "share_ok") }
            // onReady runs only after the share is created; on failure the handler runs instead
            // and onReady is never called.
            onReady(share.shareUrl)
        }
    }

    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }

    private suspend fun loadMatch(matches: List<MatchSummary>, matchId: Long) {
        coroutineScope {
            // Both requests run at once inside coroutineScope, so a failure in one cancels the
            // other and reaches the exception handler.
            val resultDeferred = async { matchRepository.getResult(matchId) }
            val eventsDeferred = async { matchRepository.loadAllEvents(matchId) }
            val result = resultDeferred.await()
            // Drops undone events and system event types, then orders the rest by eventNo.
            val events = eventsDeferred.await()
                .filter { !it.undone && it.eventType !in MATCH_SYSTEM_EVENT_TYPES }
                .sortedBy { it.eventNo }
            // The list, selection, result and events are written together, only after both
            // requests succeed.
            _uiState.update {
                it.copy(
                    loading = false,
                    matches = matches,
                    result = result,
                    matchId = matchId,
                    events = events,
                )
            }
            // Logos load after the main state is published, so text appears first. A missing HOME
            // or AWAY side passes a null URL to the loader.
            val homeLogo = remoteImageLoader.loadBitmap(result.match.sides.firstOrNull { it.sideCode == "HOME" }?.logoUrl)?.asImageBitmap()
            val awayLogo = remoteImageLoader.loadBitmap(result.match.sides.firstOrNull { it.sideCode == "AWAY" }?.logoUrl)?.asImageBitmap()
            _uiState.update { it.copy(homeLogo = homeLogo, awayLogo = awayLogo) }
        }
    }
}
