/*
 * Adds a temporary player during a live match and then assigns that player to a batting order, all
 * inside one coroutine launched from the UI. The player add is checked against matchVersion and
 * retried at most once; the substitution is checked against live.stateVersion. If the add gives
 * up, feedback is published and only the isInserting flag is cleared. If the live state is gone or
 * the assignment fails, the added player is handed to recoverInsertedPlayer. Any other exception
 * reaches the outer catch, which clears isInserting and sets error.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LiveViewModel(
    private val matchRepository: MatchRepository,
    private val matchId: Long,
) : ViewModel() {

    /**
     * Single holder of screen state; every write goes through update with copy, so concurrent
     * coroutine writes are applied atomically and none are lost.
     */
    private val _uiState = MutableStateFlow(LiveUiState())

    /** 仮選手を追加し、直ちに打順へ割り当てる */
    fun insertTempBatter(
        sideCode: String,
        name: String,
        jersey: String,
        battingOrder: Int,
    ) {
        val s = _uiState.value
        // Scoring must be enabled, and temp players need allowTempPlayers or training mode; for
        // example allowTempPlayers false with isTraining true still passes.
        if (!s.canScore || (!s.allowTempPlayers && !s.isTraining)) return
        val trimmedName = name.trim()
        // Keeps only the digits and at most three of them, so " 1a2345" becomes "123".
        val trimmedJersey = jersey.filter { it.isDigit() }.take(3)
        if (trimmedName.isBlank() || trimmedJersey.isBlank()) return
        if (_uiState.value.live == null) return

        viewModelScope.launch {
            // Clears old error and feedback first, so an earlier failure is not shown beside this
            // attempt.
            _uiState.update { it.copy(isInserting = true, error = null, insertFeedback = null) }
            try {
                val newPlayer = addTempPlayerForInsert(
                    sideCode = sideCode,
                    name = trimmedName,
                    jersey = trimmedJersey,
                ) ?: run {
                    // A null result means feedback was already published, so only the progress
                    // flag is reset.
                    _uiState.update { it.copy(isInserting = false) }
                    return@launch
                }

                // live が無ければ打順割当はせず、追加済みの仮選手を回復処理へ回す
                val expectedVersion = _uiState.value.live?.stateVersion
                // live is read again after the add has suspended, because the live state may have
                // become null in the meantime.
                if (expectedVersion == null) {
                    recoverInsertedPlayer(newPlayer.matchPlayerId)
                    return@launch
                }

                try {
                    val updated = matchRepository.postSubstitution(
                        matchId = matchId,
                        expectedStateVersion = expectedVersion,
                        command = toInsertBatter(newPlayer.matchPlayerId, battingOrder),
                    )
                    applyLiveSnapshot(live = updated, reloadLineups = true)

                    // 打順割当まで成功したらシートを閉じる
                    _uiState.update {
                        // Incrementing a counter gives a new value on every success, so the UI
                        // sees each close request even when two arrive in a row.
                        it.copy(isInserting = false, insertCloseTick = it.insertCloseTick + 1)
                    }
                } catch (t: Throwable) {
                    // 打順割当に失敗 → 追加済みの仮選手を回復処理へ回す
                    recoverInsertedPlayer(newPlayer.matchPlayerId)
                }
            } catch (t: Throwable) {
                // isInserting を確実に解除し、失敗をエラーとして返す（無言で死なせない）
                _uiState.update { it.copy(isInserting = false, error = t.toUserMessage()) }
            }
        }
    }

    /** 仮選手追加の一過性通知を UI が消し込む */
    fun consumeInsertFeedback() {
        _uiState.update { it.copy(insertFeedback = null) }
    }

    /**
     * 仮選手を1件追加する。最大2回試行し、失敗は [classifyTempAdd] で振り分ける:
     *  - RetryVersion: matchVersion を再読込して再試行（再読込に失敗したらネットワークエラー）
     *  - VersionConflictAgain: RefreshRetry を通知して null を返す
     *  - JerseyTaken: JerseyTaken を通知して null を返す
     *  - PassThrough: そのまま投げる
     * 追加成功時は players/matchVersion を即差し込む。
     */
    private suspend fun addTempPlayerForInsert(
        sideCode: String,
        name: String,
        jersey: String,
    ): MatchPlayer? {
        // Passed to classifyTempAdd so that a version reload happens at most once per insert.
        var versionRetryUsed = false
        for (attempt in 0 until 2) {
            try {
                // expectedVersion is read again on each attempt, so the retry uses the version
                // loaded by reloadMatchVersionFromServer.
                val (newPlayer, newVersion) = matchRepository.addTempPlayer(
                    matchId = matchId,
                    expectedVersion = _uiState.value.matchVersion,
                    side = sideCode,
                    name = name,
                    jerseyNumber = jersey,
                )
                // 追加できた仮選手と新しい matchVersion を即差し込む
                _uiState.update {
                    // Map plus pair replaces any entry that already has the same matchPlayerId.
                    it.copy(
                        players = it.players + (newPlayer.matchPlayerId to newPlayer),
                        matchVersion = newVersion,
                    )
                }
                return newPlayer
            } catch (t: Throwable) {
                when (classifyTempAdd(t, versionRetryUsed)) {
                    TempAddDecision.RetryVersion -> {
                        versionRetryUsed = true
                        // This exception leaves the loop and reaches the outer catch in
                        // insertTempBatter, which turns it into a user error.
                        if (!reloadMatchVersionFromServer()) throw AppException.Network()
                    }
                    TempAddDecision.VersionConflictAgain -> {
                        publishInsertFeedback(
                            InsertBatterFeedback.RefreshRetry(nextInsertToken()),
                        )
                        return null
                    }
                    TempAddDecision.JerseyTaken -> {
                        publishInsertFeedback(
                            InsertBatterFeedback.JerseyTaken(nextInsertToken()),
                        )
                        return null
                    }
                    // Rethrows the original exception, so the outer catch in insertTempBatter
                    // reports it.
                    TempAddDecision.PassThrough -> throw t
                }
            }
        }
        // 2回とも再試行に回った場合は未登録扱い
        publishInsertFeedback(InsertBatterFeedback.RefreshRetry(nextInsertToken()))
        return null
    }
}
