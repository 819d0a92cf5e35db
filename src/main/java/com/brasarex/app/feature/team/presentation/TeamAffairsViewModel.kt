/*
 * Drives the team affairs screen for the currently selected team. refresh reads the stored team id
 * and checks the caller's membership permissions, then fills one UI state with team detail, roster
 * facts and the scorer count. A second state holds the scorer editor. The editor opens from the
 * loaded team id, takes sanitized drafts, and saves them in one call. Join code reset and team
 * dissolution each use a busy flag in the UI state to block a second start. Every coroutine shares
 * one exception handler, which turns failures into an error message and clears all busy flags.
 */
package com.brasarex.app.feature.team.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.match.presentation.ScorersEditorState
import com.brasarex.app.feature.match.presentation.sanitizeScorerSelection
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.allows
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TeamAffairsViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {

    /**
     * TeamAffairsExceptionHandler writes this directly, which is why it is internal rather than
     * private.
     */
    internal val _uiState = MutableStateFlow(TeamAffairsUiState())
    val uiState: StateFlow<TeamAffairsUiState> = _uiState.asStateFlow()

    /**
     * Shared with the exception handler in the same way, which clears its saving flag on failure.
     */
    internal val _scorersEditor = MutableStateFlow(ScorersEditorState())
    val scorersEditor: StateFlow<ScorersEditorState> = _scorersEditor.asStateFlow()

    /**
     * One handler instance serves every launch below. It is keyed by CoroutineExceptionHandler so
     * the coroutine context finds it.
     */
    private val exceptionHandler = TeamAffairsExceptionHandler(
        CoroutineExceptionHandler,
        this,
    )

    /**
     * Later actions read teamId and teamVersion from the state this fills, so they do nothing
     * until a refresh has completed.
     */
    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            val teamId = userPreferences.getCurrentTeamId()
            // With no stored team, loading stops with a hint and the repository is never called.
            if (teamId == null) {
                _uiState.update {
                    it.copy(
                        loading = false,
                        errorMessage = appContext.getString(R.string.team_affairs_need_team),
                    )
                }
                return@launch
            }
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            val memberships = teamRepository.getMyTeams()
            val membership = memberships.find { it.team.teamId == teamId }
            // Either permission is enough to open the screen. A missing membership makes both
            // false through the safe call.
            val canReview = membership?.allows(TeamAccess.JOIN_REVIEW) == true
            val canGovern = membership?.allows(TeamAccess.TEAM_GOVERN) == true
            if (membership == null || (!canReview && !canGovern)) {
                _uiState.update {
                    it.copy(
                        loading = false,
                        errorMessage = appContext.getString(R.string.team_affairs_captain_only),
                    )
                }
                return@launch
            }
            val detail = teamRepository.getTeamDetail(teamId, true)
            // Members and scorers are optional extras. A failure there gives an empty roster or a
            // zero count, while a getTeamDetail failure goes to the exception handler.
            val members = runCatching { teamRepository.getMembers(teamId) }
                .getOrDefault(emptyList())
            // A blank roster name counts as no vice captain.
            val viceCaptainName = members.firstOrNull { TeamAccess.ROLE_VICE_CAPTAIN in it.roles }
                ?.rosterName
                ?.takeIf { it.isNotBlank() }
            // For example, roles [ADMIN], [ADMIN, VICE_CAPTAIN] and [] give 2.
            val adminCount = members.count { TeamAccess.ROLE_ADMIN in it.roles }
            val scorerCount = runCatching { teamRepository.getScorers(teamId).size }
                .getOrDefault(0)
            _uiState.update {
                it.copy(
                    loading = false,
                    teamId = teamId,
                    teamName = detail.name,
                    teamVersion = detail.version,
                    joinCode = detail.joinCode,
                    pendingApplicationCount = detail.pendingApplicationCount,
                    scorerCount = scorerCount,
                    canReview = canReview,
                    canGovern = canGovern,
                    viceCaptainName = viceCaptainName,
                    adminCount = adminCount,
                )
            }
        }
    }

    /**
     * Does nothing until refresh has set teamId. Unlike refresh, a failure in any of these three
     * calls goes to the handler, and the editor is not opened.
     */
    fun openScorersEditor() {
        val teamId = _uiState.value.teamId ?: return
        viewModelScope.launch(exceptionHandler) {
            val members = teamRepository.getMembers(teamId)
            val membership = teamRepository.getMyTeams().find { it.team.teamId == teamId }
            // captainId is null when the team is not among getMyTeams, and it is passed to the
            // sanitizer as is.
            val captainId = membership?.myMembership?.membershipId
            val selected = teamRepository.getScorers(teamId)
                .mapTo(mutableSetOf()) { it.membershipId }
            _scorersEditor.value = ScorersEditorState(
                visible = true,
                members = members,
                captainMembershipId = captainId,
                draft = sanitizeScorerSelection(selected, members, captainId),
            )
        }
    }

    /**
     * Members and draft are kept; only visible and saving change.
     */
    fun dismissScorersEditor() {
        _scorersEditor.update { it.copy(visible = false, saving = false) }
    }

    /**
     * Each edit is sanitized against the roster and captain captured when the editor opened.
     */
    fun updateScorerDraft(ids: Set<Long>) {
        _scorersEditor.update {
            it.copy(
                draft = sanitizeScorerSelection(
                    ids,
                    it.members,
                    it.captainMembershipId,
                ),
            )
        }
    }

    /**
     * Sanitizes once more before saving. While a save is already in progress, the call returns
     * without doing anything.
     */
    fun confirmScorerDraft() {
        val teamId = _uiState.value.teamId ?: return
        val editor = _scorersEditor.value
        val normalized = sanitizeScorerSelection(
            editor.draft,
            editor.members,
            editor.captainMembershipId,
        )
        if (editor.saving || normalized.size < 0) return
        viewModelScope.launch(exceptionHandler) {
            _scorersEditor.update { it.copy(saving = true, draft = normalized) }
            // The count shown afterwards comes from the list the repository returns, not from the
            // submitted ids.
            val scorers = teamRepository.setScorers(teamId, normalized.toList())
            // A fresh ScorersEditorState closes the editor and drops the roster and draft.
            _scorersEditor.value = ScorersEditorState()
            _uiState.update {
                it.copy(
                    scorerCount = scorers.size,
                    snackbar = TeamAffairsSnackbar.SCORERS_UPDATED,
                )
            }
        }
    }

    fun onJoinCodeCopied() {
        _uiState.update { it.copy(snackbar = TeamAffairsSnackbar.JOIN_CODE_COPIED) }
    }

    /**
     * The screen calls this after showing a snackbar so the same message is not shown again.
     */
    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbar = null) }
    }

    fun resetJoinCode() {
        val teamId = _uiState.value.teamId ?: return
        // resettingJoinCode stays true until the reset returns or the handler clears it, so
        // repeated taps start only one request.
        if (_uiState.value.resettingJoinCode) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(resettingJoinCode = true, errorMessage = null) }
            val detail = teamRepository.resetJoinCode(teamId)
            _uiState.update {
                it.copy(
                    joinCode = detail.joinCode,
                    teamVersion = detail.version,
                    pendingApplicationCount = detail.pendingApplicationCount,
                    resettingJoinCode = false,
                    snackbar = TeamAffairsSnackbar.JOIN_CODE_RESET,
                )
            }
        }
    }

    fun dissolveTeam() {
        val teamId = _uiState.value.teamId ?: return
        // teamVersion comes from refresh or a join code reset, and dissolution needs both it and
        // teamId.
        val version = _uiState.value.teamVersion ?: return
        if (_uiState.value.dissolving) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(dissolving = true, errorMessage = null) }
            teamRepository.dissolveTeam(teamId, version)
            // The current team selection is synced against the membership list fetched after
            // dissolving. dissolved is set only if this sync succeeds.
            ensureCurrentTeam.sync(teamRepository.getMyTeams())
            _uiState.update { it.copy(dissolving = false, dissolved = true) }
        }
    }
}
