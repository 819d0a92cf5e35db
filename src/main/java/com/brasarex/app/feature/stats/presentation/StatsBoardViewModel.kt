/*
 * Drives the batting stats board screen by holding one StatsBoardUiState flow that every method
 * updates with copy. refresh loads the board and recent finished matches for the current team and
 * kind, and runs once on creation. setKind and share start work from the UI. onSaved and
 * consumeSnackbar set and clear the one-shot snackbar message.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.share.domain.ShareRepository
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StatsBoardViewModel @Inject constructor(
    private val teamRepository: TeamRepository,
    private val matchRepository: MatchRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val shareRepository: ShareRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(StatsBoardUiState())
    val uiState: StateFlow<StatsBoardUiState> = _uiState.asStateFlow()

    private var refreshJob: Job? = null

    /**
     * Any exception thrown in refresh or share ends up here: it stops the loading and sharing
     * flags and puts the same user text in both errorMessage and snackbarMessage.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                errorMessage = throwable.toUserMessage(),
                snackbarMessage = throwable.toUserMessage(),
                sharing = false,
            )
        }
    }

    init {
        refresh()
    }

    fun setKind(kind: String) {
        // Anything other than TRAINING, in any letter case, becomes OFFICIAL, so "training" maps
        // to TRAINING and "" maps to OFFICIAL.
        val normalized = if (kind.equals("TRAINING", ignoreCase = true)) {
            "TRAINING"
        } else {
            "OFFICIAL"
        }
        if (normalized == _uiState.value.kind) {
            return
        }
        // Clearing the board makes the next refresh show the full loading state instead of the
        // previous kind's data.
        _uiState.update { it.copy(kind = normalized, board = null) }
        refresh()
    }

    fun refresh() {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch(exceptionHandler) {
            val state = _uiState.value
            val kind = state.kind
            _uiState.update {
                it.copy(
                    loading = state.board == null,
                    errorMessage = null,
                )
            }
            val team = ensureCurrentTeam()
            val teamId = team.teamId
            if (teamId == null) {
                // Without a team there is nothing to fetch, so the screen shows an error asking
                // the user to join or create a team.
                _uiState.update { it.copy(loading = false, errorMessage = "请先加入或创建球队") }
                return@launch
            }
            // Both requests run in parallel here. If one fails, the other is cancelled and the
            // failure reaches exceptionHandler.
            coroutineScope {
                val boardDeferred = async { teamRepository.getBattingBoard(teamId, kind) }
                val finishedDeferred = async {
                    matchRepository.listMatches(teamId, "FINISHED", pageSize = 20)
                }
                val board = boardDeferred.await()
                val finished = finishedDeferred.await()
                // endedAt values are compared as strings, and a null counts as "", so matches with
                // no end time rank lowest.
                val latest = finished.maxByOrNull { it.endedAt ?: "" }
                // The kind from the server wins unless it is blank.
                val resolvedKind = board.kind.ifBlank { kind }
                _uiState.update {
                    it.copy(
                        loading = false,
                        kind = resolvedKind,
                        board = board,
                        ruleCode = latest?.ruleCode ?: finished.firstOrNull()?.ruleCode,
                    )
                }
            }
        }
    }

    fun share(onReady: (String) -> Unit) {
        val snapshot = _uiState.value
        // Sharing needs a loaded board and silently does nothing without one.
        val board = snapshot.board ?: return
        val teamId = board.teamId
        val kind = snapshot.kind
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(sharing = true) }
            val result = shareRepository.createBoardShare(teamId = teamId, kind = kind)
            // onReady runs only after the share succeeds, receiving the share URL.
            _uiState.update { it.copy(sharing = false, snackbarMessage = "share_ok") }
            onReady(result.shareUrl)
        }
    }

    fun onSaved(ok: Boolean) {
        _uiState.update {
            it.copy(snackbarMessage = if (ok) "saved" else "save_failed")
        }
    }

    /**
     * The UI calls this after showing a message, so the message is not shown a second time.
     */
    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }
}
