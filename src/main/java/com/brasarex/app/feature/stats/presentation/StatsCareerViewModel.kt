/*
 * Holds the career stats screen state for one match kind and reloads it from the team repository
 * when the view model starts, when the kind changes or when refresh is called. A single
 * MutableStateFlow is the only shared state. refresh reads the current kind, sets the loading and
 * error flags, fetches the career and writes it back. Any exception thrown in that coroutine goes
 * to the exception handler, which turns it into a user message and clears loading.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsCareerViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StatsCareerUiState())
    val uiState: StateFlow<StatsCareerUiState> = _uiState.asStateFlow()

    private var refreshJob: Job? = null

    /**
     * The existing career is left untouched here, so a failed reload keeps the last data on screen
     * next to the error message.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, error ->
        _uiState.update {
            it.copy(
                loading = false,
                errorMessage = error.toUserMessage(),
            )
        }
    }

    init {
        refresh()
    }

    fun setKind(kind: String) {
        val normalized = MatchKinds.normalize(kind)
        // The kind is compared after normalization, so selecting the kind that is already shown
        // does nothing and starts no fetch.
        if (normalized == _uiState.value.kind) return
        // Clearing career makes hasCareer false in the following refresh, so the spinner shows
        // instead of the previous kind's numbers.
        _uiState.update { it.copy(kind = normalized, career = null) }
        refresh()
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(exceptionHandler) {
            // The kind is read when the coroutine runs, so it picks up the value that setKind has
            // just written.
            val kind = _uiState.value.kind
            // Only show the loading indicator when there is no career to display yet.
            val hasCareer = _uiState.value.career != null
            _uiState.update {
                it.copy(
                    loading = !hasCareer,
                    errorMessage = null,
                )
            }
            val career = teamRepository.getMyCareer(kind)
            _uiState.update {
                it.copy(
                    loading = false,
                    kind = career.kind.ifBlank { kind },
                    career = career,
                )
            }
        }
    }
}
