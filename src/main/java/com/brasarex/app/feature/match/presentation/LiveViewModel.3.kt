/*
 * Polls one match's live state and merges each newer snapshot into a single MutableStateFlow of
 * LiveUiState. pollOnce fetches the full bundle since the last known stateVersion. Business code
 * 30014 moves the screen into summary mode, and runSummaryPollingLoop then fetches lighter
 * live-only snapshots every few seconds. Codes 30013 and 30004 turn into the entryDenied flag or a
 * maybeMarkFinished call. lastOwnWriteVersion keeps the viewer's own acknowledged writes from
 * counting as remote updates.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LivePollResult
import com.brasarex.app.feature.match.domain.model.LiveSummaryPollResult
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlin.random.Random

class LiveViewModel constructor(
    private val matchRepository: MatchRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * requireNotNull throws IllegalArgumentException during construction when the saved state has
     * no matchId, so every later call can rely on a match id.
     */
    private val matchId: Long = requireNotNull(savedStateHandle["matchId"]) { "matchId required" }

    private val _uiState = MutableStateFlow(LiveUiState())

    /** 自己 ACK 时的 stateVersion；用于“自己操作不弹提示”，只在远端更新时弹一次 */
    private var lastOwnWriteVersion: Long = 0L

    private suspend fun pollOnce(sinceVersion: Long) {
        try {
            when (val r = matchRepository.pollLive(matchId = matchId, sinceVersion = sinceVersion)) {
                is LivePollResult.Unchanged -> Unit
                is LivePollResult.Updated -> {
                    // While the user's own action is in progress, the whole remote bundle is
                    // dropped unmerged, so the shown stateVersion stays put and a later poll can
                    // deliver it again.
                    if (_uiState.value.acting) return
                    // Read before mergeSnapshot so the notification compares against the version
                    // the screen showed before this update; with no live data yet this counts as
                    // 0.
                    val prevVersion = _uiState.value.live?.stateVersion ?: 0L
                    applyCanScore(r.bundle.canScore)
                    mergeSnapshot(
                        live = r.bundle.live,
                        lineups = r.bundle.lineups,
                        detail = r.bundle.match,
                    )
                    // Example: prevVersion 5, newVersion 7, lastOwnWriteVersion 7 gives no tick
                    // because 7 <= 7, while lastOwnWriteVersion 6 would give one tick.
                    maybeNotifyRemoteUpdate(
                        fromRemote = true,
                        prevVersion = prevVersion,
                        newVersion = r.bundle.live.stateVersion,
                    )
                    maybeRefreshEventsIncremental()
                }
            }
        } catch (e: AppException.Business) {
            // 30004: 比赛已结束
            if (e.code == 30004) {
                maybeMarkFinished()
                return
            }
            // 30014: 切换到摘要模式
            if (e.code == 30014) {
                enterSummaryMode()
            }
        } catch (_: Exception) {
            // ignore silently
        }
    }

    private suspend fun enterSummaryMode() {
        // The summary flags are set before the load, so runSummaryPollingLoop's conditions already
        // hold even if loadSummarySnapshot fails.
        _uiState.update {
            it.copy(
                syncMode = LiveSyncMode.SUMMARY,
                interactive = false,
                entryDenied = false,
                summaryMode = true,
            )
        }
        loadSummarySnapshot()
    }

    private suspend fun loadSummarySnapshot() {
        val snapshot: LiveSummaryPollResult.Updated = matchRepository.getLiveSummary(matchId = matchId)
        applyCanScore(snapshot.canScore)
        mergeSnapshot(
            live = snapshot.live,
            lineups = null,
            detail = null,
        )
        _uiState.update {
            it.copy(
                syncMode = LiveSyncMode.SUMMARY,
                interactive = false,
                summaryMode = true,
            )
        }
    }

    private suspend fun runSummaryPollingLoop() {
        // Every round rechecks cancellation, finished, summaryMode and entryDenied, so any of them
        // turning off ends the loop after at most one more delay.
        while (currentCoroutineContext().isActive && !_uiState.value.finished && _uiState.value.summaryMode && !_uiState.value.entryDenied) {
            // 3-4s 随机轮询。
            delay(3000 + Random.nextLong(from = 0, until = 1000))
            if (!currentCoroutineContext().isActive) break
            val s = _uiState.value
            // Without a base snapshot there is no version to poll from, so the round is skipped
            // and the loop waits again.
            val live = s.live ?: continue
            // Polls are skipped while the user's own action runs, as in pollOnce.
            if (s.acting) continue
            pollSummaryOnce(sinceVersion = live.stateVersion)
        }
    }

    private suspend fun pollSummaryOnce(sinceVersion: Long) {
        try {
            when (
                val r = matchRepository.pollLiveSummary(
                    matchId = matchId,
                    sinceVersion = sinceVersion,
                )
            ) {
                is LiveSummaryPollResult.Unchanged -> Unit
                is LiveSummaryPollResult.Updated -> {
                    mergeSnapshot(
                        live = r.live,
                        lineups = null,
                        detail = null,
                    )
                    // Every summary update keeps the screen non-interactive and in summary mode.
                    _uiState.update {
                        it.copy(
                            interactive = false,
                            summaryMode = true,
                        )
                    }
                }
            }
        } catch (e: AppException.Business) {
            when (e.code) {
                // 30013: 无权进入
                30013 -> {
                    // Setting entryDenied makes the polling loop exit on its next condition check,
                    // and the stale liveError is cleared so only the denial message is shown.
                    _uiState.update {
                        it.copy(
                            liveError = null,
                            entryDenied = true,
                            entryDeniedMessage = e.message,
                        )
                    }
                }
                // 30004: 比赛已结束
                30004 -> {
                    maybeMarkFinished()
                }
            }
        } catch (_: Exception) {
            // ignore silently
        }
    }

    /**
     * Each guard returns early: only remote data, only viewers who can score, only a version that
     * moved forward and is newer than the viewer's own last write.
     */
    private fun maybeNotifyRemoteUpdate(fromRemote: Boolean, prevVersion: Long, newVersion: Long) {
        if (!fromRemote) return
        val s = _uiState.value
        if (!s.canScore) return
        if (newVersion <= prevVersion) return
        if (newVersion <= lastOwnWriteVersion) return
        // A counter rather than a boolean, so each remote update is a distinct state change even
        // when the previous tick has not been consumed.
        _uiState.update { it.copy(remoteUpdateTick = it.remoteUpdateTick + 1) }
    }

}
