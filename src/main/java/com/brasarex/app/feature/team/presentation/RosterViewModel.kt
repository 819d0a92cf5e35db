/*
 * Holds the roster screen's state in one StateFlow and changes it only through update calls,
 * loading members and access flags and running inline edit, unclaim and remove/retire actions.
 * Each action follows the same pattern: an ask method stores a pending target, and a confirm
 * method launches a coroutine that sets acting, calls the repository, clears the pending target
 * and then calls refresh. Failures in launched work go to the shared exception handler, except a
 * failed edit save, which reports on the form instead. An edit that picks a new LEFT or RETIRED
 * status is sent on to the remove confirmation rather than being saved directly.
 */
package com.brasarex.app.feature.team.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.isRosterEnded
import com.brasarex.app.feature.team.domain.model.rosterPlayerStatus
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Roster screen state: loads the team's members and runs the captain
 * actions (inline edit, unclaim, remove).
 */
@HiltViewModel
class RosterViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences,
) : ViewModel() {

    /**
     * The only mutable copy of the screen state; the UI reads it through the read-only uiState.
     */
    private val _uiState = MutableStateFlow(RosterUiState())
    val uiState: StateFlow<RosterUiState> = _uiState.asStateFlow()

    /**
     * Every launch uses this handler, so a failed load or action always clears loading and acting;
     * pending edit, unclaim and remove targets stay set, which leaves their dialogs open for a
     * retry.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                errorMessage = throwable.toUserMessage(),
                acting = false,
            )
        }
    }

    // Only the very first load shows the loading state; later refreshes
    // (after captain actions) keep the current roster on screen.
    private var hasLoadedOnce = false

    init {
        // The first load starts as soon as the ViewModel is built.
        refresh()
    }

    /**
     * Only stores the filter value and triggers no fetch, because refresh always requests "ALL"
     * members.
     */
    fun onRosterFilterChange(value: String) =
        _uiState.update { it.copy(rosterFilter = value) }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // hasLoadedOnce is set only after a successful fetch, so a retry after a failed first
            // load still shows the loading state.
            _uiState.update { it.copy(loading = !hasLoadedOnce, errorMessage = null) }
            // A missing team id throws here, and the exception handler turns it into the screen
            // error.
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            val roster = teamRepository.getMembers(teamId, "ALL")
            val roles = userPreferences.getCurrentTeamRoles()
            val capabilities = userPreferences.getCurrentTeamCapabilities()
            val canWrite = TeamAccess.allows(capabilities, roles, TeamAccess.ROSTER_WRITE)
            val canGovern = TeamAccess.allows(capabilities, roles, TeamAccess.TEAM_GOVERN)
            // The join-review entry is gated on its own capability.
            val canReview = TeamAccess.allows(capabilities, roles, TeamAccess.JOIN_REVIEW)
            hasLoadedOnce = true
            _uiState.update {
                // Keep an open inline edit pinned to the refreshed row; close it
                // if that membership is gone.
                val pending = it.pendingEdit?.let { edit ->
                    roster.find { member -> member.membershipId == edit.membershipId }
                }
                it.copy(
                    loading = false,
                    members = roster,
                    isCaptain = canWrite,
                    canGovern = canGovern,
                    canReview = canReview,
                    pendingEdit = pending,
                    editName = if (pending == null) "" else it.editName,
                    editJersey = if (pending == null) "" else it.editJersey,
                    editPlayerStatus =
                        if (pending == null) "ACTIVE" else it.editPlayerStatus,
                    editError = if (pending == null) null else it.editError,
                )
            }
        }
    }

    /** Opens the inline edit form seeded with the member's current values,
     *  so the captain sees what they're changing, never a blank form. */
    fun askEdit(member: TeamMember) {
        // Non-captains and members whose roster membership has ended get no form.
        if (!_uiState.value.isCaptain || member.isRosterEnded()) return
        _uiState.update {
            it.copy(
                errorMessage = null,
                pendingEdit = member,
                editName = member.rosterName.orEmpty(),
                editJersey = member.jerseyNumber.orEmpty(),
                editPlayerStatus = member.rosterPlayerStatus(),
                editError = null,
            )
        }
    }

    fun dismissEdit() {
        // Also blocks the form from closing while a remove or unclaim is in flight, since acting
        // is shared.
        if (_uiState.value.acting) return // an in-flight save owns the state
        _uiState.update {
            it.copy(
                pendingEdit = null,
                editName = "",
                editJersey = "",
                editPlayerStatus = "ACTIVE",
                editError = null,
            )
        }
    }

    fun onEditNameChange(value: String) =
        _uiState.update { it.copy(editName = value.take(EDIT_NAME_MAX), editError = null) }

    /** Digit-only at the edit point. */
    fun onEditJerseyChange(value: String) =
        _uiState.update {
            // Example: "1a23b4" is filtered to "1234", then cut to "123".
            it.copy(
                editJersey = value.filter(Char::isDigit).take(EDIT_JERSEY_MAX),
                editError = null,
            )
        }

    fun onEditPlayerStatusChange(value: String) =
        _uiState.update { it.copy(editPlayerStatus = value, editError = null) }

    /** Client gates, in order: name required → a changed jersey's format → end lock for
     *  a LEFT/RETIRED pick → unchanged = no-op. A newly picked end status
     *  opens the remove confirmation; any other change is saved in a single
     *  update. */
    fun confirmEdit() {
        // All values are read before the coroutine starts, so typing during the save does not
        // change what is sent.
        val target = _uiState.value.pendingEdit ?: return
        val name = _uiState.value.editName.trim()
        val jersey = _uiState.value.editJersey.trim()
        val status = _uiState.value.editPlayerStatus
        if (name.isBlank()) {
            _uiState.update { it.copy(editError = "name") }
            return
        }
        if (jersey != target.jerseyNumber.orEmpty() && !JERSEY_PATTERN.matches(jersey)) {
            _uiState.update { it.copy(editError = "invalid") }
            return
        }
        val nameChanged = name != target.rosterName.orEmpty()
        val jerseyChanged = jersey != target.jerseyNumber.orEmpty()
        val statusChanged = status != target.rosterPlayerStatus()
        // The end lock is checked even when the status is unchanged, and before the unchanged
        // check.
        val endingStatus = status == "LEFT" || status == "RETIRED"
        if (endingStatus && TeamAccess.endLocked(target.roles, _uiState.value.canGovern)) {
            _uiState.update { it.copy(editError = "captain") }
            return
        }
        if (!nameChanged && !jerseyChanged && !statusChanged) {
            dismissEdit() // nothing changed → silent no-op, no update
            return
        }
        // Example: ACTIVE changed to LEFT sets pendingRemove with pendingEndCode "LEFT" and closes
        // the form; name and jersey edits made in the same form are not saved on this path.
        if (endingStatus && statusChanged) {
            // A new end status is confirmed through the remove gate.
            _uiState.update {
                it.copy(
                    pendingRemove = target,
                    pendingEndCode = status,
                    pendingEdit = null,
                    editName = "",
                    editJersey = "",
                    editError = null,
                )
            }
            return
        }
        // Example: changing INJURED to ACTIVE sends "AVAILABLE", changing ACTIVE to INJURED sends
        // "INJURED", and an unchanged status sends null. A changed end status never reaches this
        // point.
        val patchStatus = when {
            !statusChanged -> null
            status == "INJURED" -> "INJURED"
            else -> "AVAILABLE"
        }
        viewModelScope.launch(exceptionHandler) {
            // acting stays true until the save finishes, which keeps dismissEdit from closing the
            // form during the request.
            _uiState.update { it.copy(acting = true, editError = null) }
            val teamId = userPreferences.getCurrentTeamId()
            // Unlike the other actions, a missing team id only clears acting, leaving the form
            // open with no error.
            if (teamId == null) {
                _uiState.update { it.copy(acting = false) }
                return@launch
            }
            // The local catch keeps the exception handler out of this path, so the error appears
            // in editError and not in the screen-level error.
            try {
                teamRepository.updateMember(
                    teamId = teamId,
                    membershipId = target.membershipId,
                    version = target.version,
                    // Only the changed identity fields are sent.
                    jerseyNumber = if (jerseyChanged) jersey else null,
                    rosterName = if (nameChanged) name else null,
                    availabilityStatus = patchStatus,
                )
                _uiState.update {
                    it.copy(
                        acting = false,
                        pendingEdit = null,
                        editName = "",
                        editJersey = "",
                        editPlayerStatus = "ACTIVE",
                        editError = null,
                    )
                }
                // pendingEdit is null by now, so the refreshed roster does not reopen the form.
                refresh()
            } catch (throwable: Throwable) {
                // Server errors show inline on the edit form, which stays
                // open so the captain can fix and retry.
                _uiState.update { it.copy(acting = false, editError = throwable.toUserMessage()) }
                // The refresh keeps the form open but re-pins it to the refreshed row, and closes
                // it if the membership no longer exists.
                refresh()
            }
        }
    }

    /**
     * Only records the target; no captain or ended check is made here, unlike askEdit.
     */
    fun askUnclaim(member: TeamMember) =
        _uiState.update {
            it.copy(errorMessage = null, pendingUnclaim = member)
        }

    fun dismissUnclaim() =
        _uiState.update { it.copy(pendingUnclaim = null) }

    fun confirmUnclaim() {
        // A null target means no unclaim dialog is open, so nothing is launched.
        val target = _uiState.value.pendingUnclaim ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            teamRepository.unclaimMember(teamId, target.membershipId)
            // Reached only on success; on failure pendingUnclaim stays set and the handler shows
            // the error.
            _uiState.update { it.copy(acting = false, pendingUnclaim = null) }
            refresh()
        }
    }

    fun dismissRemove() =
        _uiState.update { it.copy(pendingRemove = null, pendingEndCode = null) }

    fun confirmRemove() {
        val target = _uiState.value.pendingRemove ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            val teamId = userPreferences.getCurrentTeamId() ?: error("no team")
            // The end code is read inside the coroutine from current state; a null code, like
            // "LEFT", leads to removeMember.
            val endCode = _uiState.value.pendingEndCode
            if (endCode == "RETIRED") {
                // "Retired" is saved as a status change, not a removal.
                teamRepository.updateMember(
                    teamId,
                    target.membershipId,
                    target.version,
                    null,
                    null,
                    null,
                    "RETIRED",
                )
            } else {
                // Any other end reason removes the membership.
                teamRepository.removeMember(teamId, target.membershipId)
            }
            // Reached only on success, so a failed call keeps the remove confirmation open.
            _uiState.update { it.copy(acting = false, pendingRemove = null, pendingEndCode = null) }
            refresh()
        }
    }

    /**
     * Both limits are applied while typing, in onEditNameChange and onEditJerseyChange, not at
     * save time.
     */
    companion object {
        private const val EDIT_NAME_MAX = 40
        private const val EDIT_JERSEY_MAX = 3
    }
}
