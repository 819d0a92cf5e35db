/*
 * Holds the screen state for one event's board. It loads the board for the eventId navigation
 * argument, tracks which eligible signups are ticked, and lets a captain cancel the event or
 * confirm a roster. Every change goes through one MutableStateFlow, which is exposed read-only.
 * Coroutines in viewModelScope share one exception handler. One-shot outcomes (cancelled,
 * matchId, infoMessage) stay in state until the screen calls the matching consume or clear method.
 */
package com.brasarex.app.feature.event.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.feature.event.domain.EventRepository
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class EventBoardViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val eventRepository: EventRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
) : ViewModel() {

    /**
     * checkNotNull throws at construction if the argument is absent, and reading it as Number
     * accepts a stored Int or Long.
     */
    private val eventId: Long = checkNotNull(savedStateHandle.get<Number>("eventId")).toLong()

    private val _uiState = MutableStateFlow(EventBoardUiState())
    val uiState: StateFlow<EventBoardUiState> = _uiState.asStateFlow()

    /**
     * Failures in refresh, cancelEvent and confirmRoster all land here. The handler resets
     * loading and acting, so neither stays true after an error.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                acting = false,
                errorMessage = throwable.toUserMessage(),
            )
        }
    }

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(loading = true, errorMessage = null) }
            // The session comes before the board fetch and decides isCaptain through the
            // EVENT_MANAGE permission.
            val session = ensureCurrentTeam()
            val board = eventRepository.getBoard(eventId)
            // Every eligible signup starts out selected.
            val defaultSelected = board.going
                .filter { it.eligibilityStatus == "ELIGIBLE" }
                .map { it.signupId }
                .toSet()
            // Refreshing replaces any manual selection with the default set, so boxes unticked
            // before a reload come back ticked.
            _uiState.update {
                it.copy(
                    loading = false,
                    isCaptain = session.allows("EVENT_MANAGE"),
                    board = board,
                    selectedSignupIds = defaultSelected,
                )
            }
        }
    }

    fun toggleSignup(signupId: Long, selected: Boolean) {
        _uiState.update { state ->
            val next = if (selected) state.selectedSignupIds + signupId else state.selectedSignupIds - signupId
            state.copy(selectedSignupIds = next)
        }
    }

    fun selectAllEligible() {
        // Does nothing until the first load has set a board.
        val board = _uiState.value.board ?: return
        val all = board.going
            .filter { it.eligibilityStatus == "ELIGIBLE" }
            .map { it.signupId }
            .toSet()
        _uiState.update { it.copy(selectedSignupIds = all) }
    }

    fun cancelEvent() {
        val board = _uiState.value.board ?: return
        // Guards run before launching, so a non-captain or a non-OPEN event returns silently.
        if (!_uiState.value.isCaptain || board.event.status != "OPEN") return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            // Sends the version of the board as loaded, and the board is not reloaded afterwards.
            eventRepository.cancelEvent(eventId, board.event.version)
            _uiState.update { it.copy(acting = false, cancelled = true) }
        }
    }

    fun confirmRoster() {
        val state = _uiState.value
        val board = state.board ?: return
        if (!state.isCaptain || board.event.status != "OPEN") return
        val ids = state.selectedSignupIds.toList()
        // An empty selection is rejected locally and no repository call is made.
        if (ids.isEmpty()) {
            _uiState.update { it.copy(errorMessage = "请至少勾选一名合格报名") }
            return
        }
        viewModelScope.launch(exceptionHandler) {
            // acting also serves as the busy flag while confirming.
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            val result = eventRepository.confirmRoster(eventId, board.event.version, ids)
            _uiState.update {
                it.copy(
                    acting = false,
                    confirmedMatchId = result.matchId,
                )
            }
        }
    }

    fun consumeCancelled() {
        _uiState.update { it.copy(cancelled = false) }
    }

    fun consumeConfirmed() {
        _uiState.update { it.copy(confirmedMatchId = null) }
        // The board stays under the lineup it opened: reload it so back shows the confirmed event.
        refresh()
    }

    fun clearInfo() {
        _uiState.update { it.copy(infoMessage = null) }
    }

    fun markPathCopied() {
        // The message stays in state until clearInfo sets it back to null.
        _uiState.update { it.copy(infoMessage = "已复制小程序路径") }
    }
}
