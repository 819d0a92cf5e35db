/*
 * Drives live scoring for one match, sending scoring actions to MatchRepository and folding the
 * results into one MutableStateFlow of LiveUiState. Each action first checks canScore and its
 * other preconditions, then launches on viewModelScope with a shared exception handler. It sets
 * isConfirming while the request runs and clears it after the result is applied. Any thrown
 * failure goes to the handler instead.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LiveViewModel(
    private val matchRepository: MatchRepository,
    private val matchId: Long
) : ViewModel() {

    private val _uiState = MutableStateFlow(LiveUiState())

    /**
     * Shared by every launch: a failure clears the loading, confirming, undo and dialog flags
     * together, so the screen is not left mid-action, and isReconnecting comes from
     * isRetryableError.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                isLoading = false,
                isConfirming = false,
                undoActionId = null,
                undoCountdown = 0,
                showAbandonDialog = false,
                errorMessage = throwable.message ?: "Something went wrong. Please try again.",
                isReconnecting = isRetryableError(throwable)
            )
        }
    }

    fun postExtraRunner() {
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return
        // The runner is worked out before launching, from the same snapshot whose stateVersion is
        // sent.
        val runnerMatchPlayerId = previousBatterId(live.battingOrders, live.batterMatchPlayerId)

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(isConfirming = true, errorMessage = null) }
            val updated = matchRepository.postExtraRunner(matchId, live.stateVersion, runnerMatchPlayerId)
            applyLiveSnapshot(updated)
            _uiState.update { it.copy(isConfirming = false) }
        }
    }

    fun postSubstitution(request: SubstitutionRequest) {
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(isConfirming = true, errorMessage = null) }
            val updated = matchRepository.postSubstitution(matchId, live.stateVersion, request)
            // Unlike postExtraRunner, this passes reloadLineups = true to applyLiveSnapshot.
            applyLiveSnapshot(updated, reloadLineups = true)
            _uiState.update { it.copy(isConfirming = false) }
        }
    }

    fun addTempPlayer(sideCode: String, name: String, jersey: String) {
        if (!_uiState.value.canScore) return
        if (!_uiState.value.allowTempPlayers) return

        val trimmedName = name.trim()
        // Keeps only the digits, and at most three of them, so "a12b345" becomes "123". A name of
        // only spaces, or a jersey with no digits, ends the call with no request.
        val trimmedJersey = jersey.filter(Char::isDigit).take(3)
        if (trimmedName.isBlank() || trimmedJersey.isBlank()) return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(isConfirming = true, errorMessage = null) }
            // Reads matchVersion rather than live.stateVersion, and at send time rather than when
            // the call was made.
            val matchVersion = _uiState.value.matchVersion
            val (player, tempRemaining) = matchRepository.addTempPlayer(
                matchId,
                matchVersion,
                sideCode,
                trimmedName,
                trimmedJersey
            )

            _uiState.update {
                it.copy(
                    isConfirming = false,
                    players = it.players + (player.matchPlayerId to player),
                    tempAllowanceRemaining = tempRemaining
                )
            }
        }
    }

}
