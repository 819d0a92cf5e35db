/*
 * Holds the live match screen's state in one state flow and keeps it in step with the server.
 * runSyncLoop drives everything: it tries SSE sessions from liveSyncManager, drops to timed
 * polling when a session fails, and hands over to summary polling once summaryMode is set. SSE
 * pushes, polling rounds and refreshQuietly all write to the same _uiState. Because of that, each
 * step reads _uiState.value again after any suspension instead of trusting an earlier snapshot.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.data.LiveSyncManager
import com.brasarex.app.feature.match.domain.MatchRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * Base wait between polls; every wait adds Random.nextLong(0, 1000), whose upper bound is
 * exclusive, so real waits fall between 3000 and 3999 ms.
 */
private const val SSE_POLL_INTERVAL_MS = 3000L

@HiltViewModel
class LiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val liveSyncManager: LiveSyncManager,
) : ViewModel() {

    /**
     * Read once at construction and used for every SSE subscription and snapshot request.
     */
    private val matchId: Long = LiveRoute.requireMatchId(savedStateHandle)
    private val _uiState = MutableStateFlow(LiveUiState())

    /**
     * 同步主循环：
     *   1. 进入 [LiveSyncMode.CONNECTING]；
     *   2. 先走 SSE 会话，会话异常结束时切到 [LiveSyncMode.POLLING]，等待 500ms 后改走轮询；
     *   3. POLLING 模式每轮间隔 3s + 0~1s 随机抖动；
     *   4. summaryMode 下改走 summary 轮询；比赛结束、被拒绝进入或协程取消时退出。
     */
    suspend fun runSyncLoop() {
        // Denied entry returns before the mode is set, so CONNECTING is never shown in that case.
        if (_uiState.value.entryDenied) return
        _uiState.update { it.copy(liveSyncMode = LiveSyncMode.CONNECTING) }
        // Chooses the next round: true opens an SSE session, false runs one polling round. Only a
        // healthy session keeps it true, so after one failed session the loop stays on polling
        // until the match finishes or summary mode starts.
        var allowSseSession = true
        while (currentCoroutineContext().isActive) {
            val snapshot = _uiState.value
            if (snapshot.finished || snapshot.entryDenied) return
            if (snapshot.summaryMode) {
                _uiState.update { it.copy(liveSyncMode = LiveSyncMode.SUMMARY) }
                runSummaryPollingLoop()
                return
            }
            if (allowSseSession) {
                _uiState.update { it.copy(liveSyncMode = LiveSyncMode.CONNECTING) }
                val sseWasHealthy = runSseSession()
                // The session may have marked the match finished or been cancelled while
                // collecting, so state is checked again before deciding what to do next.
                if (_uiState.value.finished) return
                if (!currentCoroutineContext().isActive) return
                if (_uiState.value.summaryMode) {
                    allowSseSession = true
                    // Going back to the top lets the summary branch take over and end the loop.
                    continue
                }
                // A session that ended cleanly reconnects at once with no wait; a failed one shows
                // POLLING and pauses 500 ms first.
                if (!sseWasHealthy) {
                    _uiState.update { it.copy(liveSyncMode = LiveSyncMode.POLLING) }
                    delay(500)
                }
                allowSseSession = sseWasHealthy
                continue
            }
            _uiState.update { it.copy(liveSyncMode = LiveSyncMode.POLLING) }
            runPollingLoopOnce()
            if (_uiState.value.summaryMode) continue
        }
    }

    /**
     * 除业务码 30004（比赛已结束）外，其它错误均回退到轮询。
     */
    internal fun shouldFallbackToPolling(err: Throwable): Boolean =
        when (err) {
            is AppException.Business -> err.code != 30004
            else -> true
        }

    /**
     * 单次 SSE 会话。
     *
     * 返回 true 表示会话正常结束且比赛尚未结束（可再次建立 SSE）；false 表示会话以异常结束或比赛已结束。
     */
    private suspend fun runSseSession(): Boolean {
        var errored = false
        var hadSseData = false
        // Flow.catch only sees errors coming from observe, and it swallows them, so collection
        // ends normally with errored set; an exception thrown inside the collect block is not
        // caught here.
        liveSyncManager.observe(matchId)
            .catch { err ->
                errored = true
                when (err) {
                    is AppException.Business -> when (err.code) {
                        LiveBusinessCodes.INCOMPATIBLE -> {
                            // 版本不兼容：作为会话级终态处理。
                            _uiState.update { it.copy(liveSyncMode = LiveSyncMode.INCOMPATIBLE) }
                        }
                        // 其他业务码由上层决策
                        else -> Unit
                    }
                    else -> Unit
                }
            }
            .collect { push ->
                hadSseData = true
                val s = _uiState.value
                // The local stateVersion falls back to 0 when no live snapshot exists yet; the
                // pushed version is passed to pollOnce.
                if (!s.summaryMode &&
                    !s.finished &&
                    LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(
                        localVersion = s.live?.stateVersion ?: 0L,
                        remoteVersion = push.version,
                        lastLocalWriteAtWallClockMs = s.lastLocalWriteAt,
                        nowWallClockMs = System.currentTimeMillis(),
                    )
                ) {
                    pollOnce(push.version)
                }
            }
        // Example: a clean end with finished false returns true and SSE is retried; any caught
        // error or a finished match returns false.
        return !(errored || _uiState.value.finished)
    }

    /**
     * 轮询模式：先等待 3s + 0~1s 随机抖动，之后循环执行 pollOnce，直到比赛结束或协程取消。
     * 本地操作进行中或尚无 live 时跳过本轮拉取。
     */
    private suspend fun runPollingLoopOnce() {
        if (!currentCoroutineContext().isActive) return
        if (_uiState.value.finished) return
        // Because of this first wait, the first fetch comes 3 to 4 s after polling starts.
        delay(SSE_POLL_INTERVAL_MS + Random.nextLong(0, 1000))
        while (true) {
            if (!currentCoroutineContext().isActive) return
            val snapshot = _uiState.value
            val live = snapshot.live
            // A skipped round still waits the full interval, so with no live snapshot this loop
            // never fetches anything by itself.
            if (!snapshot.acting && live != null) pollOnce(live.stateVersion)
            if (!currentCoroutineContext().isActive) return
            if (_uiState.value.finished) return
            delay(SSE_POLL_INTERVAL_MS + Random.nextLong(0, 1000))
        }
    }

    /**
     * 安静刷新：拉取一次 live 快照并合并，随后增量刷新事件。
     *
     * - 业务码 30014 由 [enterSummaryMode] 切到 summary 模式；30004 走 [maybeMarkFinished]；
     * - 其他异常吞掉，不打断上层流程。
     *
     * 当 [LiveUiState.summaryMode] 已进入，本方法短路，改走 [pollSummaryOnce]。
     *
     * @param fromRemote 是否由远端更新触发，透传给 [maybeNotifyRemoteUpdate]。
     */
    internal suspend fun refreshQuietly(fromRemote: Boolean = false) {
        if (_uiState.value.summaryMode) {
            pollSummaryOnce(sinceVersion = _uiState.value.live?.stateVersion ?: 0L)
            return
        }
        try {
            // Captured before the request so the version from before the fetch can be compared
            // with the new one.
            val prevVersion = _uiState.value.live?.stateVersion ?: 0L
            val bundle = matchRepository.getLive(matchId)
            // 本地操作进行中时不合并快照。
            if (_uiState.value.acting) return
            applyCanScore(bundle.canScore)
            mergeSnapshot(bundle.live, bundle.lineups, bundle.match)
            maybeNotifyRemoteUpdate(fromRemote, prevVersion, bundle.live.stateVersion)
            maybeRefreshEventsIncremental()
        } catch (e: AppException.Business) {
            when (e.code) {
                30014 -> enterSummaryMode()
                30004 -> maybeMarkFinished()
                else -> Unit
            }
        } catch (_: Exception) {
            // 其他异常静默忽略
        }
    }

}
