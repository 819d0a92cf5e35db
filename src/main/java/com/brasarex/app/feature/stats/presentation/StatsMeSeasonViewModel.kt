/*
 * Loads one team's season stats for the chosen match kind into a single StateFlow. Construction
 * reads the team id and starts the first load. setKind and refresh share one fetch path that reads
 * the kind from state, and any failure goes to the shared handler, which ends loading and fills
 * both the error and snackbar fields.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Stats de la temporada del [kind] seleccionado. Cambiar de tipo recarga al instante.
 */
@HiltViewModel
class StatsMeSeasonViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val teamId: Long = checkNotNull(savedStateHandle["teamId"])

    private var loadJob: Job? = null

    private val _uiState = MutableStateFlow(StatsMeSeasonUiState())
    val uiState: StateFlow<StatsMeSeasonUiState> = _uiState.asStateFlow()

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(loading = false, errorMessage = throwable.toUserMessage(), snackbarMessage = throwable.toUserMessage())
        }
    }

    init {
        refresh()
    }

    fun setKind(kind: String) {
        val fixed = MatchKinds.normalize(kind)
        // Comparing after normalizing means that picking the current kind again skips the reload.
        if (fixed == _uiState.value.kind) return
        // Clearing stats makes the next refresh show the loading state instead of the previous
        // kind's numbers.
        _uiState.update { it.copy(kind = fixed, stats = null) }
        refresh()
    }

    fun refresh() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            val kind = _uiState.value.kind
            // When stats are already shown, loading stays false so a refresh keeps the old data
            // visible.
            val hasStats = _uiState.value.stats != null
            _uiState.update { it.copy(loading = !hasStats, errorMessage = null) }
            val fetched = teamRepository.getMyStats(teamId, kind)
            // A blank kind in the response keeps the requested one, so requesting OFFICIAL and
            // getting an empty kind back leaves OFFICIAL selected.
            _uiState.update { it.copy(loading = false, kind = fetched.kind.ifBlank { kind }, stats = fetched) }
        }
    }

    fun onSaved(ok: Boolean) {
        _uiState.update { it.copy(snackbarMessage = if (ok) "saved" else "save_failed") }
    }

    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }
}
