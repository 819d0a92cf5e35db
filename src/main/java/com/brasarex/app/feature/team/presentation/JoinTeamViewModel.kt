/*
 * Drives a join-a-team screen: the user types a join code, resolve looks it up through
 * TeamRepository, and apply submits the join and records it as pending in UserPreferences. All
 * input, progress, results and errors live in one immutable state snapshot exposed as a StateFlow.
 * apply does nothing until resolve has stored a summary.
 */
package com.brasarex.app.feature.team.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class JoinTeamViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    private val _uiState = MutableStateFlow(JoinTeamUiState())
    val uiState: StateFlow<JoinTeamUiState> = _uiState.asStateFlow()

    // Any failure in a launched job ends the progress flags and shows the error to the user.
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                resolving = false,
                applying = false,
                errorMessage = throwable.toUserMessage()
            )
        }
    }

    fun onCodeChange(value: String) {
        // Editing the code drops the earlier lookup, so apply cannot submit a team resolved from a
        // different code.
        _uiState.update { it.copy(code = value, resolved = null, errorMessage = null, applied = false) }
    }

    fun onJerseyChange(value: String) {
        _uiState.update { it.copy(jersey = value) }
    }

    fun resolve(emptyCodeMessage: String) {
        // Input of only spaces trims to empty and shows the caller's message without starting a
        // job.
        val code = _uiState.value.code.trim()
        if (code.isEmpty()) {
            _uiState.update { it.copy(errorMessage = emptyCodeMessage) }
            return
        }
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(resolving = true, errorMessage = null) }
            val summary = teamRepository.resolveJoinCode(code)
            _uiState.update { it.copy(resolved = summary, resolving = false) }
        }
    }

    fun apply() {
        // The snapshot is taken before launching, so the code and jersey sent are those at the
        // moment of the call.
        val ui = _uiState.value
        val resolved = ui.resolved ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(applying = true, errorMessage = null) }
            teamRepository.applyJoin(
                teamId = resolved.teamId,
                code = ui.code.trim(),
                preferredJerseyNumber = ui.jersey.trim().ifBlank { null }
            )
            // Reached only if applyJoin returns normally; if it throws, the exception handler
            // shows the error instead.
            userPreferences.setPendingJoin(resolved.teamId, resolved.name)
            _uiState.update { it.copy(applying = false, applied = true) }
        }
    }

    fun consumeApplied() {
        // Resets the one-shot applied signal so the screen does not react to the same join twice.
        _uiState.update { it.copy(applied = false) }
    }
}
