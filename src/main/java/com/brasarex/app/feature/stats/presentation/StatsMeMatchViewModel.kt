/*
 * Drives a screen showing the signed-in user's own performance in one finished match of their
 * current team. refresh resolves the team, loads the user's team stats and up to 50 finished
 * matches sorted newest first, then picks which match to show. applyMatch then fetches that
 * match's result and finds the user's player line by stored user id. selectMatch reuses the loaded
 * list and header fields, so it only works after a refresh has filled matches. Any thrown error
 * lands in exceptionHandler, which clears loading and puts the same message in both error and
 * snackbar.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsMeMatchViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val teamRepository: TeamRepository,
    private val matchRepository: MatchRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val userPreferences: UserPreferences
) : ViewModel() {

    /**
     * A missing "matchId" argument becomes 0, which the rest of the class treats as no match
     * chosen.
     */
    private val initialMatchId: Long = savedStateHandle.get<Long>("matchId") ?: 0L

    private val _uiState = MutableStateFlow(StatsMeMatchUiState(matchId = initialMatchId))
    val uiState: StateFlow<StatsMeMatchUiState> = _uiState.asStateFlow()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                errorMessage = throwable.toUserMessage(),
                snackbarMessage = throwable.toUserMessage()
            )
        }
    }

    private var loadJob: Job? = null

    init {
        // Passing null when the argument is 0 lets refresh fall back to the user's last match or
        // the newest one.
        refresh(initialMatchId.takeIf { it > 0L })
    }

    /**
     * The default reads the match currently shown, so a plain refresh keeps the same selection if
     * it is still in the list.
     */
    fun refresh(preferredMatchId: Long? = _uiState.value.matchId.takeIf { it > 0L }) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            // The loading flag is set only on a first load; when a match or list is already
            // present, the old content stays visible while reloading.
            _uiState.update { it.copy(loading = it.match == null && it.matches.isEmpty(), errorMessage = null) }

            val teamId = ensureCurrentTeam().teamId
            if (teamId == null) {
                _uiState.update { it.copy(loading = false, errorMessage = "请先加入或创建球队") }
                return@launch
            }

            // Personal stats are optional: a failure here yields null and loading goes on with a
            // blank name, whereas a failing match list aborts through exceptionHandler.
            val me = runCatching { teamRepository.getMyStats(teamId) }.getOrNull()
            // Matches without endedAt sort by startedAt, ties put the higher matchId first, and a
            // match with neither time sorts after all dated ones.
            val matches = matchRepository.listMatches(
                teamId = teamId,
                status = "FINISHED",
                pageSize = 50
            ).sortedWith(compareByDescending<MatchSummary> { it.endedAt ?: it.startedAt }.thenByDescending { it.matchId })

            if (matches.isEmpty()) {
                _uiState.update {
                    it.copy(
                        loading = false,
                        matches = emptyList(),
                        matchId = 0L,
                        teamName = me?.teamName ?: "",
                        avatarUrl = me?.avatarUrl,
                        match = null
                    )
                }
                return@launch
            }

            // Prefer the requested match, then the last match played, else the newest one.
            val lastMatchId = me?.lastMatch?.matchId
            val activeMatchId = when {
                // For example, with preferred 7 not in the list and lastMatch 5 in it, match 5 is
                // shown; if neither is present, the first (newest) entry is.
                preferredMatchId != null && matches.any { it.matchId == preferredMatchId } -> preferredMatchId
                lastMatchId != null && matches.any { it.matchId == lastMatchId } -> lastMatchId
                else -> matches.first().matchId
            }
            applyMatch(matches, activeMatchId, me?.teamName ?: "", me?.avatarUrl)
        }
    }

    fun selectMatch(matchId: Long) {
        // Ids not in the loaded list are ignored, which also makes this do nothing before refresh
        // has loaded any matches.
        if (_uiState.value.matches.none { it.matchId == matchId }) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(loading = it.matchId != matchId && it.match == null, errorMessage = null) }
            applyMatch(_uiState.value.matches, matchId, _uiState.value.teamName, _uiState.value.avatarUrl)
        }
    }

    private suspend fun applyMatch(matches: List<MatchSummary>, matchId: Long, teamName: String, avatarUrl: String?) {
        val result = matchRepository.getResult(matchId)
        val userId = userPreferences.getUserId()
        // With no stored user id, stat stays null and the match is built without the user's own
        // line.
        val stat = result.playerStats.firstOrNull { userId != null && it.userId == userId }
        _uiState.update {
            it.copy(
                loading = false,
                matches = matches,
                matchId = matchId,
                teamName = teamName.ifBlank { result.match.homeName ?: result.match.awayName ?: "" },
                avatarUrl = avatarUrl,
                match = result.toMyLastMatch(stat)
            )
        }
    }

    fun onSaved(ok: Boolean) {
        // The snackbar gets fixed codes here rather than text from toUserMessage.
        _uiState.update { it.copy(snackbarMessage = if (ok) "saved" else "save_failed") }
    }

    fun consumeSnackbar() {
        // Clearing it keeps the same snackbar value from staying in state after it has been
        // handled.
        _uiState.update { it.copy(snackbarMessage = null) }
    }
}
