/*
 * Runs live scoring for one match. Each action checks that scoring is allowed and that a live
 * snapshot exists. It then launches a coroutine that marks the state busy, sends the action with
 * that snapshot's stateVersion to the repository, and applies the snapshot that comes back.
 * _uiState is the single shared state, and failures reach it through exceptionHandler. In Pro
 * mode, a fourth ball builds a walk advance before the request is sent.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.StealMove
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class LiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository
) : ViewModel() {
    /**
     * Read from saved state at construction; a missing value throws IllegalArgumentException and
     * the ViewModel is never created.
     */
    private val matchId: Long = requireNotNull(savedStateHandle["matchId"]) { "matchId is required" }
    private val _uiState = MutableStateFlow(LiveUiState())
    /**
     * Increased once per computed walk advance and passed to buildWalkAdvance, so each advance
     * gets a new token.
     */
    private var walkToken = 0
    /**
     * Receives any throwable that escapes a launched action and clears isBusy; error holds the
     * message, or null if the throwable has none.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(isBusy = false, error = throwable.message) }
    }

    // Pro 牌：一球即送（4 球）— 在送出 BALL 前算好合成保送推進
    fun postPitchWithZone(pitchCode: String, zone: PitchZone?) {
        val current = _uiState.value
        if (!current.canScore) return
        val live = current.live ?: return
        // An advance is built only in Pro mode, for a case-insensitive "BALL", with balls already
        // at 3 or more and a known batter. For example, balls=3 with "ball" builds one, while
        // balls=2 gives null.
        val walkAdvance = if (
            current.isProMode &&
            pitchCode.equals("BALL", ignoreCase = true) &&
            live.balls >= 3 &&
            live.batterMatchPlayerId != null
        ) {
            walkToken += 1
            buildWalkAdvance(live.bases, live.batterMatchPlayerId, current.players, walkToken)
        } else null
        viewModelScope.launch(exceptionHandler) {
            // The advance is published together with the busy flag, before the repository call
            // returns.
            _uiState.update { it.copy(isBusy = true, error = null, walkAdvance = walkAdvance) }
            try {
                val next = matchRepository.postPitch(matchId, live.stateVersion, pitchCode, zone)
                applyLiveSnapshot(next)
                _uiState.update { it.copy(pendingPitch = null, isBusy = false) }
            } catch (e: Throwable) {
                // 送出失敗時清除合成保送推進
                _uiState.update { it.copy(pendingPitch = null, isBusy = false, walkAdvance = null) }
                // Rethrown after walkAdvance is cleared, so exceptionHandler still records the
                // error.
                throw e
            }
        }
    }

    fun clearWalkAdvance() {
        _uiState.update { it.copy(walkAdvance = null) }
    }

    // ── 搶壘 ──────────────────────────────────────────────────────────
    fun postSteal(moves: List<StealMove>) {
        val current = _uiState.value
        // An empty moves list returns without sending any request or changing the state.
        if (!current.canScore || moves.isEmpty()) return
        val live = current.live ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(isBusy = true, error = null) }
            // stateVersion comes from the snapshot read when postSteal was called, not from when
            // the coroutine runs.
            val next = matchRepository.postSteal(matchId, live.stateVersion, moves)
            applyLiveSnapshot(next)
            _uiState.update { it.copy(isBusy = false) }
        }
    }

    // ── 跑者推進 / 出局 ────────────────────────────────────────────────
    fun postRunnerAdvance(matchPlayerId: Long, toBase: String) {
        val current = _uiState.value
        if (!current.canScore) return
        val live = current.live ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(isBusy = true, error = null) }
            val next = matchRepository.postRunnerAdvance(matchId, live.stateVersion, matchPlayerId, toBase)
            applyLiveSnapshot(next)
            _uiState.update { it.copy(isBusy = false) }
        }
    }

    fun postRunnerOut(matchPlayerId: Long, reason: String) {
        val current = _uiState.value
        if (!current.canScore) return
        val live = current.live ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(isBusy = true, error = null) }
            // Unlike postPitchWithZone, there is no catch here, so on failure only
            // exceptionHandler resets isBusy.
            val next = matchRepository.postRunnerOut(matchId, live.stateVersion, matchPlayerId, reason)
            applyLiveSnapshot(next)
            _uiState.update { it.copy(isBusy = false) }
        }
    }
}
