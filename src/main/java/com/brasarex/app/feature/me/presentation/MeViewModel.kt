/*
 * Drives the profile screen by keeping a single MeUiState in a StateFlow. Three sources feed it: a
 * theme collector started at construction, refresh, and logout. Refresh merges the remote profile
 * and team list with values stored in UserPreferences. It then writes the chosen team session
 * back, clears a resolved pending join and loads the avatar image. Errors that escape either
 * launched coroutine reach one shared handler, and the UI must call consumeLoggedOut after acting
 * on loggedOut.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.RefreshThrottle
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.core.ui.theme.SgThemeCode
import com.brasarex.app.feature.auth.domain.AuthRepository
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.presentation.staffRoleLabelRes
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MeViewModel @Inject constructor(
    private val userPreferences: UserPreferences,
    private val authRepository: AuthRepository,
    private val teamRepository: TeamRepository,
    private val sessionEventBus: com.brasarex.app.core.network.SessionEventBus,
    private val remoteImageLoader: RemoteImageLoader
) : ViewModel() {

    private val _uiState = MutableStateFlow(MeUiState())
    val uiState: StateFlow<MeUiState> = _uiState.asStateFlow()
    private val refreshThrottle = RefreshThrottle()

    /**
     * Resets loggingOut along with setting the message, so a logout that throws does not leave
     * the screen stuck in progress.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { state -> state.copy(loggingOut = false, errorMessage = throwable.toUserMessage()) }
    }

    init {
        // Runs for the whole ViewModel lifetime, so a theme change made elsewhere reaches the
        // state without a refresh.
        viewModelScope.launch {
            userPreferences.themeCode.collect { code ->
                _uiState.update { state -> state.copy(themeCode = SgThemeCode.fromId(code)) }
            }
        }
    }

    fun refresh(force: Boolean = false) {
        // The throttle is marked only after a run reaches its end, so a run that throws does not
        // delay the next attempt.
        if (!refreshThrottle.shouldRefresh(force)) return
        viewModelScope.launch(exceptionHandler) {
            // A failed profile fetch gives null, so each field below falls back to its stored
            // preference value.
            val profile = runCatching { authRepository.getMe() }.getOrNull()
            val displayName = profile?.displayName ?: userPreferences.getDisplayName()
            val username = profile?.username ?: userPreferences.getUsername()
            val phoneMasked = profile?.phoneMasked ?: userPreferences.getPhoneMasked()
            val themeCode = SgThemeCode.fromId(userPreferences.getThemeCode())
            // Turns a blank URL into null, which loadAvatarBitmap treats as having no avatar.
            val avatarUrl = profile?.avatarUrl?.takeIf { it.isNotBlank() }

            // A failed team fetch counts as having no teams, giving status NONE or PENDING instead
            // of an error.
            val teams = runCatching { teamRepository.getMyTeams() }.getOrElse { emptyList() }
            val currentTeamId = userPreferences.getCurrentTeamId()
            // Falls back to the first team when the stored id matches none of the fetched teams.
            val currentTeam = teams.firstOrNull { it.team.teamId == currentTeamId } ?: teams.firstOrNull()
            if (currentTeam != null) {
                // Keeps the stored team id, roles and capabilities in step with the team actually
                // chosen here.
                userPreferences.setCurrentTeamSession(
                    teamId = currentTeam.team.teamId,
                    roles = currentTeam.myRoles,
                    capabilities = currentTeam.capabilities
                )
            }

            val pendingTeamId = userPreferences.getPendingJoinTeamId()
            val pendingTeamName = userPreferences.getPendingJoinTeamName()
            // The pending join is resolved once the team shows up among the user's teams.
            if (pendingTeamId != null && teams.any { it.team.teamId == pendingTeamId }) {
                userPreferences.clearPendingJoin()
            }

            val isCaptain = currentTeam?.myRoles?.contains(TeamAccess.ROLE_CAPTAIN) == true

            // Branch order matters: a current team wins over any pending join. A pending id with a
            // null or blank name counts as NONE, so the UI never shows a pending team without a
            // name.
            val membershipStatus = when {
                currentTeam != null -> MeMembershipStatus.ACTIVE
                pendingTeamId != null && pendingTeamName.isNullOrBlank() -> MeMembershipStatus.NONE
                pendingTeamId != null -> MeMembershipStatus.PENDING
                else -> MeMembershipStatus.NONE
            }

            val currentTeamName = when (membershipStatus) {
                MeMembershipStatus.ACTIVE -> currentTeam?.team?.name
                MeMembershipStatus.PENDING -> pendingTeamName
                MeMembershipStatus.NONE -> null
            }
            val jerseyNumber = currentTeam?.myMembership?.jerseyNumber
            // Null when there is no current team, the same as jerseyNumber above.
            val roleLabelRes = currentTeam?.myRoles?.let { staffRoleLabelRes(it) }

            // Setting errorMessage to null clears a message left by an earlier failed run.
            _uiState.update { state ->
                state.copy(
                    displayName = displayName,
                    username = username,
                    phoneMasked = phoneMasked,
                    teamName = currentTeamName,
                    jerseyNumber = jerseyNumber,
                    isCaptain = isCaptain,
                    roleLabelRes = roleLabelRes,
                    teamCount = teams.size,
                    membershipStatus = membershipStatus,
                    themeCode = themeCode,
                    errorMessage = null
                )
            }

            // Runs after the state update, so the text fields appear before the image download
            // finishes.
            loadAvatarBitmap(avatarUrl)
            refreshThrottle.markRefreshed()
        }
    }

    fun logout() {
        viewModelScope.launch(exceptionHandler) {
            // Clears any earlier error and marks logout as in progress before the remote call.
            _uiState.update { state -> state.copy(loggingOut = true, errorMessage = null) }
            try {
                authRepository.logout()
            } catch (e: Exception) {
                // A failed remote logout still clears the local session.
            }
            // Runs whether or not the remote call succeeded. The avatar is then dropped from the
            // state so it does not outlive the session.
            authRepository.clearSession()
            sessionEventBus.emit(com.brasarex.app.core.network.SessionEvent.LoggedOut)
            _uiState.update { state ->
                state.copy(avatarBitmap = null, loggingOut = false, loggedOut = true)
            }
        }
    }

    /**
     * loggedOut is a one-shot flag, and resetting it stops the same logout from being handled
     * twice.
     */
    fun consumeLoggedOut() {
        _uiState.update { state -> state.copy(loggedOut = false) }
    }

    private suspend fun loadAvatarBitmap(url: String?) {
        if (url.isNullOrBlank()) {
            _uiState.update { state -> state.copy(avatarBitmap = null) }
            return
        }
        // A null loader result clears the avatar instead of keeping the previous image.
        val bitmap = remoteImageLoader.loadBitmap(url)?.asImageBitmap()
        _uiState.update { state -> state.copy(avatarBitmap = bitmap) }
    }
}
