/*
 * Holds one state flow for the lineup template screen. refresh resolves the current team session,
 * stores its id and loads the templates together with the limit. delete reuses that stored id and
 * reloads the list afterwards. Both coroutines share one exception handler, so any failure clears
 * the busy flags and records an error message. delete does nothing until a refresh has found a
 * team.
 */
package com.brasarex.app.feature.team.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Lists the current team's lineup templates and lets members with the
 * `LINEUP_TEMPLATE_WRITE` permission delete them.
 */
@HiltViewModel
class LineupTemplatesViewModel @Inject constructor(
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val teamRepository: TeamRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LineupTemplatesUiState())
    val uiState: StateFlow<LineupTemplatesUiState> = _uiState.asStateFlow()

    /**
     * Set only by a refresh that found a current team; delete returns early while it is null.
     */
    private var teamId: Long? = null

    /**
     * Both refresh and delete launch with this handler. A throw from the session or repository
     * calls lands here and resets both loading and deleting, so the screen never stays busy after
     * an error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(loading = false, deleting = false, errorMessage = throwable.toUserMessage()) }
    }

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            val session = ensureCurrentTeam()
            val id = session.teamId
            // With no current team the list is emptied and editing is turned off, and the
            // repository is never called.
            if (id == null) {
                _uiState.update { it.copy(loading = false, canEdit = false, templates = emptyList()) }
                return@launch
            }
            teamId = id
            // canEdit and templates are written in one update, so the screen never shows a new
            // list with the old permission.
            val result = teamRepository.listLineupTemplates(id)
            _uiState.update {
                it.copy(
                    loading = false,
                    canEdit = session.allows("LINEUP_TEMPLATE_WRITE"),
                    templates = result.templates,
                    maxTemplates = result.maxTemplates,
                )
            }
        }
    }

    /**
     * Clears the notice once the snackbar has shown it, so it does not appear again.
     */
    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbar = null) }
    }

    /// Shows the notice that the template limit has been reached.
    fun notifyFull() {
        _uiState.update { it.copy(snackbar = "FULL") }
    }

    fun delete(template: TeamLineupTemplate) {
        val id = teamId ?: return
        // Blocks members without write permission and a second tap while a delete is still
        // running.
        if (!_uiState.value.canEdit || _uiState.value.deleting) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(deleting = true, errorMessage = null) }
            // Sends the version of the template as shown in the list.
            teamRepository.deleteLineupTemplate(
                teamId = id,
                templateId = template.id,
                version = template.version,
            )
            // Reload so the list and the limit reflect the deletion.
            val result = teamRepository.listLineupTemplates(id)
            _uiState.update {
                it.copy(deleting = false, templates = result.templates, maxTemplates = result.maxTemplates)
            }
        }
    }
}
