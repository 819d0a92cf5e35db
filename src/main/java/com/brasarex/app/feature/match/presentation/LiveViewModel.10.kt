/*
 * Runs a live match screen for one match, whose id comes from the navigation route. finish sends
 * the match's last known state version to the repository and then raises a finished flag. The
 * captain-only scorers editor loads team members and current scorers into a draft, passes every
 * change through sanitizeScorerSelection, and saves it. After a save, the team list is synced and
 * canScore is read again before the editor resets. Screen state and editor state live in two
 * separate state flows, and all work runs in viewModelScope with one shared handler.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt builds this class, and the SavedStateHandle is read only to decode the route.
 */
@HiltViewModel
class LiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val teamRepository: TeamRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val userPreferences: UserPreferences,
) : ViewModel() {

    /**
     * Set by finish to the state version it passed to the repository.
     */
    private var lastOwnWriteVersion: Long = 0L

    /**
     * The match id is fixed for the lifetime of the ViewModel.
     */
    private val matchId: Long = savedStateHandle.toRoute<LiveRoute>().matchId

    private val _uiState = MutableStateFlow(LiveUiState())
    private val _scorersEditor = MutableStateFlow(ScorersEditorState())

    /**
     * Catches exceptions from the coroutines launched below, so they do not reach the default
     * handler.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * A hint with neither sourceEventNo nor kind yields fromBase with one separator on each side.
     */
    companion object {
        // Identity of a score-adjust hint; missing parts count as empty.
        fun scoreAdjustHintKey(hint: ScoreAdjustHint): String =
            "${hint.sourceEventNo ?: ""}|${hint.fromBase}|${hint.kind ?: ""}"
    }

    /**
     * The version sent is the one from the snapshot read before launching, so a snapshot that
     * arrives later is not used.
     */
    fun finish() {
        val s = _uiState.value
        if (!s.canScore) return
        val live = s.live ?: return
        viewModelScope.launch(exceptionHandler) {
            // finishing marks the request as in flight and clears any earlier error.
            _uiState.update { it.copy(finishing = true, finishError = null) }
            matchRepository.finish(matchId, live.stateVersion)
            // Remember the version written by this client.
            lastOwnWriteVersion = live.stateVersion
            // finished stays true until consumeFinished clears it.
            _uiState.update { it.copy(finishing = false, finished = true) }
        }
    }

    fun consumeFinished() {
        _uiState.update { it.copy(finished = false) }
    }

    fun openScorersEditor() {
        // If there is no current team id, the launch ends and the editor stays closed.
        if (!_uiState.value.isCaptain) return
        viewModelScope.launch(exceptionHandler) {
            val teamId = userPreferences.getCurrentTeamId() ?: return@launch
            val members = teamRepository.getMembers(teamId)
            // Stays null if the current team is not among the user's teams.
            val captainMembershipId = teamRepository.getMyTeams()
                .find { it.team.teamId == teamId }?.myMembership?.membershipId
            val scorers = teamRepository.getScorers(teamId).map { it.membershipId }.toSet()
            _scorersEditor.value = ScorersEditorState(
                isOpen = true,
                members = members,
                captainMembershipId = captainMembershipId,
                draft = sanitizeScorerSelection(scorers, members, captainMembershipId),
            )
        }
    }

    fun dismissScorersEditor() {
        // Closing keeps the loaded members and draft; only the open and saving flags change.
        _scorersEditor.update { it.copy(isOpen = false, saving = false) }
    }

    fun updateScorerDraft(ids: Set<Long>) {
        _scorersEditor.update {
            it.copy(draft = sanitizeScorerSelection(ids, it.members, it.captainMembershipId))
        }
    }

    fun saveScorers() {
        val editor = _scorersEditor.value
        val draft = sanitizeScorerSelection(editor.draft, editor.members, editor.captainMembershipId)
        // An empty selection is allowed.
        if (editor.saving || draft.size < 0) return
        viewModelScope.launch(exceptionHandler) {
            val teamId = userPreferences.getCurrentTeamId() ?: return@launch
            // Once saving is set, later saveScorers calls return early at the check above.
            _scorersEditor.update { it.copy(draft = draft, saving = true) }
            teamRepository.setScorers(teamId, draft.toList())
            // The user's teams are read again after the write and synced before canScore is
            // refreshed.
            ensureCurrentTeam.sync(teamRepository.getMyTeams())
            // Only canScore is refreshed; a failed read passes null.
            applyCanScore(runCatching { matchRepository.getLive(matchId).canScore }.getOrNull())
            // Resets to a default, closed editor.
            _scorersEditor.value = ScorersEditorState()
        }
    }

    // Captain rights come from the TEAM_GOVERN grant in the stored roles and capabilities;
    // read once, not observed.
    private suspend fun applyCaptainRole() {
        val roles = userPreferences.getCurrentTeamRoles()
        val capabilities = userPreferences.getCurrentTeamCapabilities()
        _uiState.update { it.copy(isCaptain = TeamAccess.allows(capabilities, roles, "TEAM_GOVERN")) }
    }
}
