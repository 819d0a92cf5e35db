/*
 * Loads a team's batting and pitching stat boards for the selected match kind and exposes them as
 * one UI state flow. Construction triggers the first refresh. Changing the kind clears both boards
 * and refreshes again. Each refresh resolves the current team first, then fetches both boards and
 * writes summaries and sorted rows into the state.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsTeamViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val userPreferences: UserPreferences,
) : ViewModel() {
    private val _uiState = MutableStateFlow(StatsTeamUiState())
    val uiState: StateFlow<StatsTeamUiState> = _uiState.asStateFlow()

    /**
     * Failures from the refresh coroutine, including either concurrent board fetch, end here,
     * clearing the loading flag and showing a user-facing message.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        _uiState.update { it.copy(loading = false, errorMessage = exception.toUserMessage()) }
    }

    private var refreshJob: Job? = null

    init { refresh() }

    fun setKind(kind: String) {
        val normalized = MatchKinds.normalize(kind)
        // An unchanged kind after normalization skips the reload. Otherwise both boards are nulled
        // so the next refresh shows the loading indicator.
        if (normalized == _uiState.value.kind) return
        _uiState.update { it.copy(kind = normalized, board = null, pitchingBoard = null) }
        refresh()
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(exceptionHandler) {
            val kind = _uiState.value.kind
            val hadBoard = _uiState.value.board != null
            // The spinner shows only when no batting board exists yet, so a later refresh keeps
            // the old data visible without a loading state.
            _uiState.update { it.copy(loading = !hadBoard, errorMessage = null) }
            val teamId = ensureCurrentTeam().teamId
            // Without a current team, the coroutine stops with a fixed error message and nothing
            // is fetched.
            if (teamId == null) {
                _uiState.update { it.copy(loading = false, errorMessage = "请先加入或创建球队") }
                return@launch
            }
            // Both boards load in parallel, and the state is written only after both arrive.
            val battingDeferred = async { teamRepository.getBattingBoard(teamId, kind) }
            val pitchingDeferred = async { teamRepository.getPitchingBoard(teamId, kind) }
            val batting = battingDeferred.await()
            val pitching = pitchingDeferred.await()
            val userId = userPreferences.getUserId()
            _uiState.update {
                it.copy(
                    loading = false,
                    kind = batting.kind.ifBlank { kind },
                    teamName = batting.teamName.ifBlank { pitching.teamName },
                    board = batting,
                    summary = summarizeTeamBoard(batting.items),
                    rows = sortTeamBoardRows(batting.items),
                    pitchingBoard = pitching,
                    pitchSummary = summarizeTeamPitchBoard(pitching.items),
                    pitchRows = sortTeamPitchRows(pitching.items),
                    currentUserId = userId,
                )
            }
        }
    }
}
