/*
 * Loads the user's current team and, only if the user holds the CAPTAIN role there, lists the
 * active members who could take over as captain. load() reads the stored team id, then fetches the
 * user's teams, the team detail and its active members. It keeps the team id, team version and the
 * user's own membership id in private fields, which transfer() needs before it will act. A member
 * is picked with select(), and transfer() sends the handover with the stored version, then
 * re-syncs the current team. Progress, errors and success are all published through one state
 * flow.
 */
package com.brasarex.app.feature.team.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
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
class TransferCaptainViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    @ApplicationContext private val appContext: Context,
) : ViewModel() {
    private val _uiState = MutableStateFlow(TransferCaptainUiState())
    val uiState: StateFlow<TransferCaptainUiState> = _uiState.asStateFlow()
    /**
     * Any exception thrown in load() or transfer() ends up here and clears both loading flags, so
     * the screen never stays stuck in a spinner.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, ex ->
        _uiState.update { it.copy(loading = false, transferring = false, errorMessage = ex.toUserMessage()) }
    }

    /**
     * These three fields stay null until load() succeeds. Until then, transfer() returns without
     * doing anything.
     */
    private var teamId: Long? = null
    private var teamVersion: Long? = null
    private var myMembershipId: Long? = null

    init {
        load()
    }

    fun load() {
        viewModelScope.launch(exceptionHandler) {
            val currentTeamId = userPreferences.getCurrentTeamId()
            if (currentTeamId == null) {
                _uiState.update { it.copy(loading = false, errorMessage = appContext.getString(R.string.team_affairs_need_team)) }
                return@launch
            }
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            val teams = teamRepository.getMyTeams()
            val card = teams.firstOrNull { it.team.teamId == currentTeamId }
            // If the team is missing from the user's own list, the result is treated the same as
            // not being captain.
            if (card == null || !card.myRoles.contains(TeamAccess.ROLE_CAPTAIN)) {
                _uiState.update {
                    it.copy(loading = false, errorMessage = appContext.getString(R.string.team_transfer_captain_only))
                }
                return@launch
            }
            val team = teamRepository.getTeamDetail(currentTeamId)
            val members = teamRepository.getMembers(currentTeamId, rosterScope = "ACTIVE")
            teamId = currentTeamId
            teamVersion = team.version
            // The membership id from the team list is preferred, and the one from the team detail
            // is used as a fallback. If both are null, no member is filtered out as self.
            myMembershipId = card.myMembership?.membershipId ?: team.myMembership?.membershipId
            // For example, if the members are self, another captain, a member whose userId is
            // null, and D, then only D is eligible.
            val eligible = members.filter { member ->
                member.userId != null &&
                    (myMembershipId == null || member.membershipId != myMembershipId) &&
                    !member.roles.contains(TeamAccess.ROLE_CAPTAIN)
            }
            // A previous selection is kept only while it is still among the eligible members;
            // otherwise it becomes null.
            _uiState.update {
                it.copy(
                    loading = false,
                    candidates = eligible,
                    selectedMembershipId = it.selectedMembershipId?.takeIf { id ->
                        eligible.any { member -> member.membershipId == id }
                    },
                )
            }
        }
    }

    fun select(membershipId: Long) {
        _uiState.update { it.copy(selectedMembershipId = membershipId, errorMessage = null) }
    }

    fun transfer() {
        // The method silently does nothing if there is no loaded team, no selection or no version,
        // or if a transfer is already running.
        val currentTeamId = teamId ?: return
        val targetMembershipId = _uiState.value.selectedMembershipId ?: return
        val version = teamVersion ?: return
        if (_uiState.value.transferring) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(transferring = true, errorMessage = null) }
            teamRepository.transferCaptain(currentTeamId, targetMembershipId, version)
            // The team list is refetched after the transfer, so the current team is synced against
            // the new roles before success is reported.
            ensureCurrentTeam.sync(teamRepository.getMyTeams())
            _uiState.update { it.copy(transferring = false, transferred = true) }
        }
    }
}
