/*
 * Holds the create-team form state and submits it. onNameChange passes input through
 * GraphemeText.take with a limit of 80. create rejects a name that sanitizes to empty; otherwise
 * it launches a coroutine that calls the repository, saves the team session to preferences and
 * sets created. The screen calls consumeCreated afterwards to clear that flag.
 */
package com.brasarex.app.feature.team.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.R
import com.brasarex.app.core.common.GraphemeText
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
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
class CreateTeamViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences,
    @ApplicationContext private val appContext: Context
) : ViewModel() {

    private val _uiState = MutableStateFlow(CreateTeamUiState())
    val uiState: StateFlow<CreateTeamUiState> = _uiState.asStateFlow()

    /**
     * Any exception from createTeam or setCurrentTeamSession lands here, so submitting is reset
     * rather than left true after a failure.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(submitting = false, errorMessage = throwable.toUserMessage()) }
    }

    fun onNameChange(value: String) {
        // Clearing errorMessage here hides a stale message as soon as the user edits the name.
        _uiState.update { it.copy(name = GraphemeText.take(value, 80), errorMessage = null) }
    }

    fun create() {
        // Validation runs on the sanitized name, so input that sanitizes to nothing is refused
        // without a repository call.
        val name = GraphemeText.sanitizeTeamName(_uiState.value.name)
        if (name.isEmpty()) {
            _uiState.update { it.copy(errorMessage = appContext.getString(R.string.team_name_required)) }
            return
        }
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(submitting = true, errorMessage = null) }
            val detail = teamRepository.createTeam(name)
            // The creator is treated as captain when no roles come back
            val roles = detail.myRoles.ifEmpty { listOf("CAPTAIN") }
            // When capabilities are missing they are derived from roles, which may be the
            // defaulted captain role.
            val caps = detail.capabilities.ifEmpty { TeamAccess.ofRoles(roles) }
            userPreferences.setCurrentTeamSession(detail.teamId, roles, caps)
            // created is set only after the session is stored, so success always implies a saved
            // current team.
            _uiState.update { it.copy(submitting = false, created = true) }
        }
    }

    /**
     * Resetting created stops the same success from being handled twice.
     */
    fun consumeCreated() {
        _uiState.update { it.copy(created = false) }
    }
}
