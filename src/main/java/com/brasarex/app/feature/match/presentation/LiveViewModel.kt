/*
 * Loads and holds the screen state for one match, named by the "matchId" saved-state argument.
 * refresh runs once at creation and again on demand. It either loads a read-only summary or
 * fetches the live bundle from MatchRepository and merges it into uiState. Known business error
 * codes map to state flags, and any other failure reaches a shared handler that stops loading and
 * shows the message. The UI only reads uiState and scorersEditor as read-only flows.
 */
package com.brasarex.app.feature.match.presentation

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.data.LiveStreamEvent
import com.brasarex.app.feature.match.data.LiveSyncManager
import com.brasarex.app.feature.match.domain.MatchClockAnchors
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.LivePollResult
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.LiveSummaryPollResult
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchKinds
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import com.brasarex.app.feature.match.domain.model.StealMove
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamAccess
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlin.random.Random
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Base wait between polls; every wait adds Random.nextLong(0, 1000), whose upper bound is
 * exclusive, so real waits fall between 3000 and 3999 ms.
 */
private const val SSE_POLL_INTERVAL_MS = 3000L

@HiltViewModel
class LiveViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val teamRepository: TeamRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val userPreferences: UserPreferences,
    private val liveSyncManager: LiveSyncManager,
) : ViewModel() {

    /**
     * checkNotNull throws IllegalStateException during construction if the argument is absent, so
     * the rest of the class can rely on a non-null id.
     */
    private val matchId: Long = checkNotNull(savedStateHandle.get<Long>("matchId"))

    /**
     * The state starts with the match id already set, before any load finishes.
     */
    private val _uiState = MutableStateFlow(LiveUiState(matchId = matchId))
    val uiState: StateFlow<LiveUiState> = _uiState.asStateFlow()

    private val _scorersEditor = MutableStateFlow(ScorersEditorState())
    val scorersEditor: StateFlow<ScorersEditorState> = _scorersEditor.asStateFlow()

    /**
     * Cancellation is ignored so that a coroutine cut short with `viewModelScope` does not show an
     * error. Every other throwable resets `loading` and `acting` together.
     */
    private val exceptionHandler = CoroutineExceptionHandler { context, throwable ->
        if (throwable is CancellationException) return@CoroutineExceptionHandler
        // Business codes (not live, state conflict, no right, access revoked) are sorted by
        // handleActionFailure.
        if (throwable is AppException.Business) {
            return@CoroutineExceptionHandler actionFailureHandler.handleException(context, throwable)
        }
        val text = NetworkMessages.liveLoadRuntimeFailure(throwable)
        _uiState.update {
            it.copy(
                loading = false,
                acting = false,
                errorMessage = text,
            )
        }
        _events.trySend(LiveEvent.Error(text))
    }
    private val actionFailureHandler = LiveViewModelExceptionHandler(CoroutineExceptionHandler, this)

    /** One-shot signals for the screen: an own write sent, a failure to show once. */
    private val _events = Channel<LiveEvent>(Channel.BUFFERED)
    val events: Flow<LiveEvent> = _events.receiveAsFlow()

    /**
     * Set to true by loadEvents and changed by setEventsSheetOpen; the incremental event refresh
     * returns early while it is false.
     */
    private var eventsSheetOpen = false
    /**
     * Pre-increment in nextInsertToken means the first token is 1 and no two feedbacks share a
     * token.
     */
    private var insertFeedbackToken = 0
    /** 自己 ACK 时的 stateVersion；用于“自己操作不弹提示”，只在远端更新时弹一次 */
    private var lastOwnWriteVersion: Long = 0L
    /**
     * Incremented once per pro-mode result and passed to `buildHitAdvance`, so each advance built
     * in this instance gets a new token value.
     */
    private var walkToken = 0

    /** Set once match details have been merged; afterwards the full bundle is only
     *  fetched when lineups need to be reloaded. */
    private var metaLoaded = false

    init {
        refresh()
    }

    /**
     * An own write is on its way: its send time gives it a grace window against remote pushes
     * (LiveSyncCoordinator), and the screen hears of it once.
     */
    private fun markLocalWrite() {
        _uiState.update { it.copy(lastLocalWriteAt = System.currentTimeMillis()) }
        _events.trySend(LiveEvent.Writing)
    }

    /**
     * Safe to call repeatedly. Each call launches a new coroutine in viewModelScope, so it is
     * cancelled when the ViewModel is cleared.
     */
    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // Runs before the state checks below, so anything it changes in uiState is seen by
            // them.
            applyCaptainRole()
            // Only show the spinner when nothing is on screen yet.
            val showLoading = _uiState.value.live == null && !_uiState.value.summaryMode
            // On a later refresh with data already shown, only the old error is cleared, and the
            // current content stays visible.
            if (showLoading) {
                _uiState.update { it.copy(loading = true, errorMessage = null, entryDenied = false) }
            } else {
                _uiState.update { it.copy(errorMessage = null) }
            }
            // Once in summary mode, refresh never calls getLive again and only reloads the summary
            // snapshot.
            if (_uiState.value.summaryMode) {
                loadSummarySnapshot()
                _uiState.update { it.copy(loading = false) }
            } else {
                try {
                    val bundle = matchRepository.getLive(matchId)
                    applyCanScore(bundle.canScore)
                    mergeSnapshot(bundle.live, bundle.lineups, bundle.match)
                    // A successful fetch clears the flags that earlier failures may have set.
                    _uiState.update { it.copy(loading = false, entryDenied = false) }
                } catch (e: AppException.Business) {
                    // 30001 and 30013 both clear live so stale data is not shown, and only 30013
                    // sets entryDenied. 30014 switches to summary mode, so the next refresh takes
                    // the summary branch.
                    when (e.code) {
                        MatchNotLiveErrorCode -> {
                            // Cached match data is stale: drop it and show the error.
                            matchRepository.invalidateMatchCaches(matchId)
                            _uiState.update { it.copy(loading = false, live = null, errorMessage = e.message) }
                        }
                        30004 -> {
                            maybeMarkFinished()
                            _uiState.update { it.copy(loading = false) }
                        }
                        TeamScoreEditAuthorityDeniedErrorCode -> {
                            _uiState.update {
                                it.copy(loading = false, live = null, errorMessage = e.message, entryDenied = true)
                            }
                        }
                        TeamMatchRevokedErrorCode -> {
                            // Read-only summary instead of the live view.
                            enterSummaryMode()
                            _uiState.update { it.copy(loading = false) }
                        }
                        else -> throw e
                    }
                }
            }
        }
    }

    /*
     * Holds the live match screen's state in one state flow and keeps it in step with the server.
     * runSyncLoop drives everything: it tries SSE sessions from liveSyncManager, drops to timed
     * polling when a session fails, and hands over to summary polling once summaryMode is set. SSE
     * pushes, polling rounds and refreshQuietly all write to the same _uiState. Because of that, each
     * step reads _uiState.value again after any suspension instead of trusting an earlier snapshot.
     */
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
        _uiState.update { it.copy(syncMode = LiveSyncMode.CONNECTING) }
        // Chooses the next round: true opens an SSE session, false runs one polling round. Only a
        // healthy session keeps it true, so after one failed session the loop stays on polling
        // until the match finishes or summary mode starts.
        var allowSseSession = true
        while (currentCoroutineContext().isActive) {
            val snapshot = _uiState.value
            if (snapshot.finished || snapshot.entryDenied) return
            if (snapshot.summaryMode) {
                _uiState.update { it.copy(syncMode = LiveSyncMode.SUMMARY) }
                runSummaryPollingLoop()
                return
            }
            if (allowSseSession) {
                _uiState.update { it.copy(syncMode = LiveSyncMode.CONNECTING) }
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
                    _uiState.update { it.copy(syncMode = LiveSyncMode.POLLING) }
                    delay(500)
                }
                allowSseSession = sseWasHealthy
                continue
            }
            _uiState.update { it.copy(syncMode = LiveSyncMode.POLLING) }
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
                            _uiState.update { it.copy(syncMode = LiveSyncMode.INCOMPATIBLE) }
                        }
                        // 其他业务码由上层决策
                        else -> Unit
                    }
                    else -> Unit
                }
            }
            .collect { push ->
                hadSseData = true
                // A heartbeat carries no version; a finished match is checked with the server.
                val remoteVersion = when (push) {
                    is LiveStreamEvent.Connected -> {
                        _uiState.update { it.copy(syncMode = LiveSyncMode.SSE) }
                        push.stateVersion
                    }
                    is LiveStreamEvent.Updated -> push.stateVersion
                    is LiveStreamEvent.Finished -> return@collect maybeMarkFinished()
                    LiveStreamEvent.Heartbeat -> return@collect
                }
                val s = _uiState.value
                // The local stateVersion falls back to 0 when no live snapshot exists yet; the
                // poll asks for what changed since that local version.
                if (!s.summaryMode &&
                    !s.finished &&
                    LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(
                        localVersion = s.live?.stateVersion ?: 0L,
                        remoteVersion = remoteVersion,
                        lastLocalWriteAtWallClockMs = s.lastLocalWriteAt,
                        nowWallClockMs = System.currentTimeMillis(),
                    )
                ) {
                    pollOnce(s.live?.stateVersion ?: 0L)
                }
            }
        // Example: a clean end with finished false returns true and SSE is retried; any caught
        // error or a finished match returns false.
        return !(errored || _uiState.value.finished)
    }

    /**
     * 轮询模式：先等待 3s + 0~1s 随机抖动，之后循环执行 pollOnce，直到比赛结束、进入 summary、被拒绝进入或协程取消。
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
            val after = _uiState.value
            if (after.finished || after.summaryMode || after.entryDenied) return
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
                TeamMatchRevokedErrorCode -> enterSummaryMode()
                30004 -> maybeMarkFinished()
                else -> Unit
            }
        } catch (_: Exception) {
            // 其他异常静默忽略
        }
    }

    /*
     * Polls one match's live state and merges each newer snapshot into a single MutableStateFlow of
     * LiveUiState. pollOnce fetches the full bundle since the last known stateVersion. Business code
     * 30014 moves the screen into summary mode, and runSummaryPollingLoop then fetches lighter
     * live-only snapshots every few seconds. Codes 30013 and 30004 turn into the entryDenied flag or a
     * maybeMarkFinished call. lastOwnWriteVersion keeps the viewer's own acknowledged writes from
     * counting as remote updates.
     */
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
                    // 0, which is no remote update.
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
            if (e.code == TeamMatchRevokedErrorCode) {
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
                summaryMode = true,
            )
        }
    }

    private suspend fun runSummaryPollingLoop() {
        // Every round rechecks cancellation, finished, summaryMode and entryDenied, so any of them
        // turning off ends the loop after at most one more delay.
        while (currentCoroutineContext().isActive && !_uiState.value.finished && _uiState.value.summaryMode && !_uiState.value.entryDenied) {
            // 3-4s 随机轮询。
            delay(POLL_BASE_MS + Random.nextLong(from = 0, until = POLL_JITTER_MS))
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
                    // Every summary update keeps the screen in summary mode.
                    _uiState.update {
                        it.copy(
                            summaryMode = true,
                        )
                    }
                }
            }
        } catch (e: AppException.Business) {
            when (e.code) {
                // 30013: 无权进入
                TeamScoreEditAuthorityDeniedErrorCode -> {
                    // Setting entryDenied makes the polling loop exit on its next condition check,
                    // and the denial message replaces any stale error.
                    _uiState.update {
                        it.copy(
                            entryDenied = true,
                            errorMessage = e.message,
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
        // A first snapshot (nothing shown before) is the screen loading, not another scorer.
        if (prevVersion <= 0L || newVersion <= prevVersion) return
        if (newVersion <= lastOwnWriteVersion) return
        // A counter rather than a boolean, so each remote update is a distinct state change even
        // when the previous tick has not been consumed.
        _uiState.update { it.copy(remoteUpdateTick = it.remoteUpdateTick + 1) }
    }

    /*
     * Holds the live-scoring screen state for one match in a single MutableStateFlow, which every
     * method changes through update and copy so that fields it does not touch keep their values.
     * Scoring permission comes from the server flag when one is present, and otherwise from the stored
     * team capabilities and roles. Failed actions are sorted by business code into cache invalidation,
     * a snapshot resync, an authority-refresh flag, summary mode or a plain error message. Mode
     * switching is allowed only while scoring is permitted.
     */
    /**
     * forceRefresh bypasses any cached match; a failed or null fetch returns silently, and only
     * the status "FINISHED" sets finished, which nothing here clears.
     */
    internal suspend fun maybeMarkFinished() {
        val match =
            runCatching { matchRepository.getMatch(matchId, forceRefresh = true) }
                .getOrNull() ?: return
        if (match.status != "FINISHED") return
        _uiState.update { state ->
            state.copy(
                finished = true,
            )
        }
    }

    /**
     * A non-null server value always wins, even false; the local "MATCH_SCORE" check on stored
     * capabilities and roles runs only when the server sent null.
     */
    private suspend fun applyCanScore(serverCanScore: Boolean?) {
        if (serverCanScore != null) {
            _uiState.update { state -> state.copy(canScore = serverCanScore) }
            return
        }
        val capabilities = userPreferences.getCurrentTeamCapabilities()
        val teamRoles = userPreferences.getCurrentTeamRoles()
        _uiState.update { state ->
            state.copy(
                canScore =
                    TeamAccess.allows(
                        capabilities = capabilities,
                        roles = teamRoles,
                        code = "MATCH_SCORE",
                    ),
            )
        }
    }

    /**
     * Every branch clears loading and acting, so a failure never leaves the screen stuck
     * in a busy state.
     */
    internal suspend fun handleActionFailure(throwable: Throwable) {
        when {
            throwable is AppException.Business &&
                throwable.code == MatchNotLiveErrorCode -> {
                // Invalidating the caches makes later reads fetch the match again instead of
                // reusing a stale one.
                matchRepository.invalidateMatchCaches(matchId)
                _uiState.update { state ->
                    state.copy(
                        loading = false,
                        acting = false,
                        errorMessage = throwable.message,
                    )
                }
            }
            throwable is AppException.Business &&
                throwable.code == CoachAuthorityActionErrorCode -> {
                // 重新同步直播快照，失败也推进冲突计数
                runCatching {
                    val snapshot = matchRepository.getLive(matchId)
                    applyCanScore(snapshot.canScore)
                    mergeSnapshot(snapshot.live, snapshot.lineups, snapshot.match)
                    maybeRefreshEventsIncremental()
                }
                // Unlike the other branches, this one clears errorMessage;
                // each conflict yields a new conflictRefreshTick value that observers can see.
                _uiState.update { state ->
                    state.copy(
                        loading = false,
                        acting = false,
                        errorMessage = null,
                        conflictRefreshTick = state.conflictRefreshTick + 1,
                    )
                }
            }
            // Only sets entryDenied; this class does not reload the permissions itself.
            throwable is AppException.Business &&
                throwable.code == TeamScoreEditAuthorityDeniedErrorCode ->
                _uiState.update { state ->
                    state.copy(
                        loading = false,
                        acting = false,
                        errorMessage = throwable.message,
                        entryDenied = true,
                    )
                }
            throwable is AppException.Business &&
                throwable.code == TeamMatchRevokedErrorCode -> {
                // Summary mode is entered before the busy flags are cleared, and no error message
                // is shown for this code.
                enterSummaryMode()
                _uiState.update { state ->
                    state.copy(
                        loading = false,
                        acting = false,
                    )
                }
            }
            else ->
                _uiState.update { state ->
                    state.copy(
                        loading = false,
                        acting = false,
                        errorMessage = throwable.toUserMessage(),
                    )
                }
        }
    }

    fun toggleMode() {
        // The guard reads canScore once, before the update, so a call made while scoring is off
        // changes nothing.
        val current = _uiState.value
        // 总开关关闭时忽略切换请求
        if (!current.canScore) return
        // The lambda reads the old isProMode, so leaving pro mode also forces liveSurface back to
        // FIELD, while entering it keeps both fields as they are.
        _uiState.update {
            it.copy(
                isProMode = !it.isProMode,
                // 切回自由时重置区域选择
                pendingPitchZone = if (it.isProMode) null else it.pendingPitchZone,
                liveSurface = if (it.isProMode) LiveSurfaceMode.FIELD else it.liveSurface,
            )
        }
    }

    /*
     * Drives the live scoring screen for one match, whose id comes from saved navigation state. Each
     * scoring action checks `canScore`, sets `acting`, and sends the `stateVersion` of the
     * snapshot it saw to `MatchRepository`. It then passes the returned snapshot to
     * `applyLiveSnapshot` and clears the busy flag. Any failure that is not a cancellation goes to the
     * shared exception handler, which turns it into an error message and clears every busy flag. Pro
     * mode also computes a runner advance before posting, and zone fields hold the pitch location
     * picked before a pitch is sent.
     */
    fun postResult(resultCode: String, extraPayload: Map<String, Any?> = emptyMap()) {
        if (!_uiState.value.canScore) return
        // One read supplies `live`, `players` and the pro flag, so all three come from the same
        // state.
        val snapshot = _uiState.value
        val live = snapshot.live ?: return
        // Pro handling needs a known batter as well as pro mode, otherwise `walkAdvance` is set to
        // null.
        val pro = snapshot.isProMode && live.batterMatchPlayerId != null
        val advance = if (pro) {
            walkToken++
            buildHitAdvance(
                resultCode,
                live.bases,
                live.batterMatchPlayerId,
                snapshot.players,
                walkToken,
            )
        } else {
            null
        }
        viewModelScope.launch(exceptionHandler) {
            _uiState.update {
                it.copy(acting = true, errorMessage = null, walkAdvance = advance)
            }
            markLocalWrite()
            try {
                // The version is taken from the snapshot read when the action was requested, not
                // when the coroutine runs.
                val next = matchRepository.postPaResult(
                    matchId = matchId,
                    stateVersion = live.stateVersion,
                    resultCode = resultCode,
                    extraPayload = extraPayload
                )
                applyLiveSnapshot(next)
                _uiState.update { it.copy(acting = false) }
            } catch (e: Throwable) {
                // Drop the pending walk advance; the busy flag is reset by the exception handler.
                _uiState.update { it.copy(walkAdvance = null) }
                // Rethrowing lets the exception handler record the error and clear `acting`.
                throw e
            }
        }
    }

    /**
     * Blank or null arguments are left out of the payload, and `outKind` is trimmed and
     * upper-cased, so " fly " is sent as "FLY".
     */
    fun postOut(outKind: String?, field: String?) {
        val payload = mutableMapOf<String, Any?>()
        if (!outKind.isNullOrBlank()) {
            payload["outKind"] = outKind.trim().uppercase(Locale.ROOT)
        }
        if (!field.isNullOrBlank()) {
            payload["field"] = field.trim()
        }
        postResult("OUT", payload)
    }

    fun dismissScoreAdjustHint() {
        val live = _uiState.value.live ?: return
        val h = live.scoreAdjustHint ?: return
        // Only the key is stored, so a later hint with a different key is not treated as
        // dismissed.
        _uiState.update { it.copy(dismissedScoreAdjustKey = scoreAdjustHintKey(h)) }
    }

    fun postScoreRevert() {
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return
        val hint = live.scoreAdjustHint ?: return
        // This path has no catch, so on failure `dismissedScoreAdjustKey` keeps its value and only
        // the handler's resets apply.
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            val next = matchRepository.postPaScoreRevert(
                matchId = matchId,
                stateVersion = live.stateVersion,
                fromBase = hint.fromBase,
                mode = hint.kind,
                sourceEventNo = hint.sourceEventNo
            )
            applyLiveSnapshot(next)
            // The dismissal is cleared after a successful revert.
            _uiState.update { it.copy(acting = false, dismissedScoreAdjustKey = null) }
        }
    }

    fun postFcSimple(outsAfter: Int) {
        postResult("FC", mapOf("outsAfter" to outsAfter))
    }

    fun postFcPro(runners: List<FcRunnerAction>) {
        // Each runner becomes a map with `fromBase` and `action` under "runners".
        postResult(
            "FC",
            mapOf("runners" to runners.map { r -> mapOf("fromBase" to r.fromBase, "action" to r.action) })
        )
    }

    fun postSacFlyPro(runners: List<FcRunnerAction>) {
        postResult(
            "SAC_FLY",
            mapOf("runners" to runners.map { r -> mapOf("fromBase" to r.fromBase, "action" to r.action) })
        )
    }

    fun postDp(roles: List<String>) {
        // Each role is wrapped as a one-entry map, so ["A","B"] becomes [{role=A},{role=B}].
        postResult(
            "DP",
            mapOf("outs" to roles.map { role -> mapOf("role" to role) })
        )
    }

    fun postTp(roles: List<String>) {
        postResult(
            "TP",
            mapOf("outs" to roles.map { role -> mapOf("role" to role) })
        )
    }

    /** Pro 模式：切换直播画面（不触发 POST）。 */
    fun setLiveSurface(mode: LiveSurfaceMode) {
        // Calls are ignored unless scoring is allowed and pro mode is on.
        if (!_uiState.value.canScore || !_uiState.value.isProMode) return
        _uiState.update { it.copy(liveSurface = mode) }
    }

    fun setZoneInputMode(mode: ZoneInputMode) {
        // A zone picked under the previous input mode is discarded.
        _uiState.update { it.copy(zoneInputMode = mode, pendingPitchZone = null) }
    }

    fun setZoneQuad(quad: ZoneQuad) {
        _uiState.update { it.copy(zoneQuad = quad) }
    }

    fun setZoneCalibrated(calibrated: Boolean) {
        // Turning calibration off drops any pending zone, and turning it on keeps the current one.
        _uiState.update {
            it.copy(
                zoneCalibrated = calibrated,
                pendingPitchZone = if (calibrated) it.pendingPitchZone else null,
            )
        }
    }

    fun setPendingPitchZone(zone: PitchZone?) {
        _uiState.update { it.copy(pendingPitchZone = zone) }
    }

    fun postPitch(pitchCode: String) {
        // Uses whatever zone is pending at call time, which may be null.
        postPitchWithZone(pitchCode, _uiState.value.pendingPitchZone)
    }

    /*
     * Runs live scoring for one match. Each action checks that scoring is allowed and that a live
     * snapshot exists. It then launches a coroutine that marks the state busy, sends the action with
     * that snapshot's stateVersion to the repository, and applies the snapshot that comes back.
     * _uiState is the single shared state, and failures reach it through exceptionHandler. In Pro
     * mode, a fourth ball builds a walk advance before the request is sent.
     */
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
            _uiState.update { it.copy(acting = true, errorMessage = null, walkAdvance = walkAdvance) }
            markLocalWrite()
            try {
                val next = matchRepository.postPitch(matchId, live.stateVersion, pitchCode, zone)
                applyLiveSnapshot(next)
                _uiState.update { it.copy(acting = false) }
            } catch (e: Throwable) {
                // 送出失敗時清除合成保送推進
                _uiState.update { it.copy(acting = false, walkAdvance = null) }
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
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            // stateVersion comes from the snapshot read when postSteal was called, not from when
            // the coroutine runs.
            val next = matchRepository.postSteal(matchId, live.stateVersion, moves)
            applyLiveSnapshot(next)
            _uiState.update { it.copy(acting = false) }
        }
    }

    // ── 跑者推進 / 出局 ────────────────────────────────────────────────
    fun postRunnerAdvance(matchPlayerId: Long, toBase: String) {
        val current = _uiState.value
        if (!current.canScore) return
        val live = current.live ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            val next = matchRepository.postRunnerAdvance(matchId, live.stateVersion, matchPlayerId, toBase)
            applyLiveSnapshot(next)
            _uiState.update { it.copy(acting = false) }
        }
    }

    fun postRunnerOut(matchPlayerId: Long, reason: String) {
        val current = _uiState.value
        if (!current.canScore) return
        val live = current.live ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            // Unlike postPitchWithZone, there is no catch here, so on failure only
            // exceptionHandler resets acting.
            val next = matchRepository.postRunnerOut(matchId, live.stateVersion, matchPlayerId, reason)
            applyLiveSnapshot(next)
            _uiState.update { it.copy(acting = false) }
        }
    }

    /*
     * Drives live scoring for one match, sending scoring actions to MatchRepository and folding the
     * results into one MutableStateFlow of LiveUiState. Each action first checks canScore and its
     * other preconditions, then launches on viewModelScope with a shared exception handler. It sets
     * acting while the request runs and clears it after the result is applied. Any thrown
     * failure goes to the handler instead.
     */
    fun postExtraRunner() {
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return
        // The runner is worked out before launching, from the same snapshot whose stateVersion is
        // sent.
        val runnerMatchPlayerId = previousBatterId(live.battingOrders, live.batterMatchPlayerId)

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            val updated = matchRepository.postExtraRunner(matchId, live.stateVersion, runnerMatchPlayerId)
            applyLiveSnapshot(updated)
            _uiState.update { it.copy(acting = false) }
        }
    }

    fun postSubstitution(request: SubstitutionRequest) {
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return

        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            val updated = matchRepository.postSubstitution(matchId, live.stateVersion, request)
            // Unlike postExtraRunner, this passes reloadLineups = true to applyLiveSnapshot.
            applyLiveSnapshot(updated, reloadLineups = true)
            _uiState.update { it.copy(acting = false) }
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
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            // Reads matchVersion rather than live.stateVersion, and at send time rather than when
            // the call was made.
            val matchVersion = _uiState.value.matchVersion
            val (player, newVersion) = matchRepository.addTempPlayer(
                matchId,
                matchVersion,
                sideCode,
                trimmedName,
                trimmedJersey
            )

            _uiState.update {
                it.copy(
                    acting = false,
                    players = it.players + (player.matchPlayerId to player),
                    matchVersion = newVersion
                )
            }
        }
    }

    /*
     * Adds a temporary player during a live match and then assigns that player to a batting order, all
     * inside one coroutine launched from the UI. The player add is checked against matchVersion and
     * retried at most once; the substitution is checked against live.stateVersion. If the add gives
     * up, feedback is published and only the acting flag is cleared. If the live state is gone or
     * the assignment fails, the added player is handed to recoverInsertedPlayer. Any other exception
     * reaches the outer catch, which clears acting and sets errorMessage.
     */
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
            _uiState.update { it.copy(acting = true, errorMessage = null, insertFeedback = null) }
            markLocalWrite()
            try {
                val newPlayer = addTempPlayerForInsert(
                    sideCode = sideCode,
                    name = trimmedName,
                    jersey = trimmedJersey,
                ) ?: run {
                    // A null result means feedback was already published, so only the progress
                    // flag is reset.
                    _uiState.update { it.copy(acting = false) }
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
                        stateVersion = expectedVersion,
                        request = toInsertBatter(newPlayer.matchPlayerId, battingOrder),
                    )
                    applyLiveSnapshot(live = updated, reloadLineups = true)

                    // 打順割当まで成功したらシートを閉じる
                    _uiState.update {
                        // Incrementing a counter gives a new value on every success, so the UI
                        // sees each close request even when two arrive in a row.
                        it.copy(acting = false, insertCloseTick = it.insertCloseTick + 1)
                    }
                } catch (t: Throwable) {
                    // 打順割当に失敗 → 追加済みの仮選手を回復処理へ回す
                    recoverInsertedPlayer(newPlayer.matchPlayerId)
                }
            } catch (t: Throwable) {
                // acting を確実に解除し、失敗をエラーとして返す（無言で死なせない）
                _uiState.update { it.copy(acting = false, errorMessage = t.toUserMessage()) }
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
                    matchVersion = _uiState.value.matchVersion,
                    sideCode = sideCode,
                    nameSnapshot = name,
                    jerseyNumberSnapshot = jersey,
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

    /*
     * Holds the live scoring screen state for one match in a single state flow and drives it from
     * repository calls. Actions such as undo run in the view model scope, mark an action as in flight
     * and send the state version they started from. They then merge the returned snapshot and refresh
     * the event timeline. The timeline is loaded in full when the sheet opens and can later be topped
     * up with only newer events while the sheet flag is set. Insert-batter feedback carries a token
     * from a counter that only grows.
     */
    private fun publishInsertFeedback(feedback: InsertBatterFeedback) {
        _uiState.update { it.copy(insertFeedback = feedback) }
    }

    /**
     * Pre-increment in nextInsertToken means the first token is 1 and no two feedbacks share a
     * token.
     */
    private fun nextInsertToken(): Int = ++insertFeedbackToken

    /**
     * Reloads the snapshot, then checks whether the player is now in any batting order. If so, it
     * bumps insertCloseTick; otherwise it publishes RechooseOrder for that player. Both paths
     * clear acting. The reload result is not checked, so a failed reload falls through
     * to the same test against the old snapshot.
     */
    private suspend fun recoverInsertedPlayer(playerId: Long) {
        reloadMatchVersionFromServer()
        val live = _uiState.value.live
        if (live?.battingOrders?.values?.contains(playerId) == true) {
            _uiState.update {
                it.copy(
                    acting = false,
                    insertCloseTick = it.insertCloseTick + 1,
                )
            }
            return
        }
        _uiState.update {
            it.copy(
                acting = false,
                insertFeedback = InsertBatterFeedback.RechooseOrder(
                    token = nextInsertToken(),
                    playerId = playerId,
                ),
            )
        }
    }

    /** Reloads the live snapshot from the server; returns false if the request fails. */
    private suspend fun reloadMatchVersionFromServer(): Boolean {
        // Any failure from getLive returns false before mergeSnapshot runs, leaving the state
        // unchanged.
        val bundle = try {
            matchRepository.getLive(matchId)
        } catch (e: Throwable) {
            return false
        }
        mergeSnapshot(bundle.live, bundle.lineups, bundle.match)
        return true
    }

    fun undo(targetEventNo: Long? = null) {
        // Returns without launching unless scoring is allowed and a live snapshot exists; the
        // version sent is the one read here, before the coroutine starts.
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            val newState = matchRepository.undo(
                matchId = matchId,
                stateVersion = live.stateVersion,
                targetEventNo = targetEventNo,
            )
            // The snapshot is applied before the event list is fetched, so the timeline is
            // reloaded after the state change.
            applyLiveSnapshot(newState, reloadLineups = true)
            refreshEvents()
            _uiState.update { it.copy(acting = false) }
        }
    }

    fun loadEvents() {
        viewModelScope.launch(exceptionHandler) {
            eventsSheetOpen = true
            _uiState.update { it.copy(errorMessage = null, eventsLoading = true) }
            refreshEvents()
            _uiState.update { it.copy(eventsLoading = false) }
        }
    }

    /** Marks the timeline sheet visible or hidden. When opening, refreshes [LiveUiState.events]. */
    fun setEventsSheetOpen(open: Boolean) {
        eventsSheetOpen = open
        if (open) loadEvents()
    }

    /**
     * Full reload that drops system event types and sorts newest first, so event numbers 3, 7, 5
     * become 7, 5, 3.
     */
    private suspend fun refreshEvents() {
        val events = matchRepository.getEvents(matchId)
        val visibleEvents = events
            .filterNot { it.eventType in MATCH_SYSTEM_EVENT_TYPES }
            .sortedByDescending { it.eventNo }
        _uiState.update { it.copy(events = visibleEvents) }
    }

    /**
     * When the timeline sheet is open, fetches only events after the current max
     * [MatchEvent.eventNo] and merges them into [LiveUiState.events]. If there are no new rows,
     * [LiveUiState.events] is left untouched.
     * If the cached list has no positive [MatchEvent.eventNo], falls back to a full [refreshEvents].
     */
    private suspend fun maybeRefreshEventsIncremental() {
        if (!eventsSheetOpen) return
        val currentEvents = _uiState.value.events
        val maxEventNo = currentEvents.maxOfOrNull { it.eventNo } ?: 0L
        if (maxEventNo <= 0L) {
            refreshEvents()
            return
        }
        // The repository takes an Int, so larger numbers are clamped: 3000000000 becomes
        // 2147483647.
        val afterEventNo = maxEventNo.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
        val incoming = matchRepository.getEvents(matchId, afterEventNo = afterEventNo)
            .filterNot { it.eventType in MATCH_SYSTEM_EVENT_TYPES }
        if (incoming.isEmpty()) return
        _uiState.update { state ->
            val byNo = (incoming + state.events).distinctBy { it.eventNo }
            state.copy(
                events = byNo.sortedByDescending { it.eventNo },
            )
        }
    }

    /*
     * Runs a live match screen for one match, whose id comes from the navigation route. finish sends
     * the match's last known state version to the repository and then raises a finished flag. The
     * captain-only scorers editor loads team members and current scorers into a draft, passes every
     * change through sanitizeScorerSelection, and saves it. After a save, the team list is synced and
     * canScore is read again before the editor resets. Screen state and editor state live in two
     * separate state flows, and all work runs in viewModelScope with one shared handler.
     */
    /**
     * The version sent is the one from the snapshot read before launching, so a snapshot that
     * arrives later is not used.
     */
    fun finish() {
        val s = _uiState.value
        if (!s.canScore) return
        val live = s.live ?: return
        viewModelScope.launch(exceptionHandler) {
            // acting marks the request as in flight and clears any earlier error.
            _uiState.update { it.copy(acting = true, errorMessage = null) }
            markLocalWrite()
            matchRepository.finish(matchId, live.stateVersion)
            // Remember the version written by this client.
            lastOwnWriteVersion = live.stateVersion
            // finished stays true until consumeFinished clears it.
            _uiState.update { it.copy(acting = false, finished = true) }
        }
    }

    fun consumeFinished() {
        _uiState.update { it.copy(finished = false) }
    }

    fun openScorersEditor() {
        // If there is no current team id, the launch ends and the editor stays closed.
        if (!_uiState.value.isCaptain) return
        viewModelScope.launch(exceptionHandler) {
            val teamId = userPreferences.getCurrentTeamId() ?: return@launch
            val members = teamRepository.getMembers(teamId)
            // Stays null if the current team is not among the user's teams.
            val captainMembershipId = teamRepository.getMyTeams()
                .find { it.team.teamId == teamId }?.myMembership?.membershipId
            val scorers = teamRepository.getScorers(teamId).map { it.membershipId }.toSet()
            _scorersEditor.value = ScorersEditorState(
                visible = true,
                members = members,
                captainMembershipId = captainMembershipId,
                draft = sanitizeScorerSelection(scorers, members, captainMembershipId),
            )
        }
    }

    fun dismissScorersEditor() {
        // Closing keeps the loaded members and draft; only the open and saving flags change.
        _scorersEditor.update { it.copy(visible = false, saving = false) }
    }

    fun updateScorerDraft(ids: Set<Long>) {
        _scorersEditor.update {
            it.copy(draft = sanitizeScorerSelection(ids, it.members, it.captainMembershipId))
        }
    }

    fun saveScorers() {
        val editor = _scorersEditor.value
        val draft = sanitizeScorerSelection(editor.draft, editor.members, editor.captainMembershipId)
        // An empty selection is allowed.
        if (editor.saving || draft.size < 0) return
        // Once saving is set, later saveScorers calls return early at the check above.
        _scorersEditor.update { it.copy(draft = draft, saving = true) }
        viewModelScope.launch(exceptionHandler) {
            val teamId = userPreferences.getCurrentTeamId() ?: run {
                _scorersEditor.update { it.copy(saving = false) }
                return@launch
            }
            teamRepository.setScorers(teamId, draft.toList())
            // The user's teams are read again after the write and synced before canScore is
            // refreshed.
            ensureCurrentTeam.sync(teamRepository.getMyTeams())
            // Only canScore is refreshed; a failed read passes null.
            applyCanScore(runCatching { matchRepository.getLive(matchId).canScore }.getOrNull())
            // Resets to a default, closed editor.
            _scorersEditor.value = ScorersEditorState()
        }
    }

    // Captain rights come from the TEAM_GOVERN grant in the stored roles and capabilities;
    // read once, not observed.
    private suspend fun applyCaptainRole() {
        val roles = userPreferences.getCurrentTeamRoles()
        val capabilities = userPreferences.getCurrentTeamCapabilities()
        _uiState.update { it.copy(isCaptain = TeamAccess.allows(capabilities, roles, "TEAM_GOVERN")) }
    }

    /*
     * Keeps the live screen state for one match by merging server live snapshots into a LiveUiState
     * held in a StateFlow. applyLiveSnapshot records the snapshot version, decides whether lineups or
     * match details are still missing, calls the repository's getLive only in that case, and then
     * passes everything to mergeSnapshot. mergeSnapshot works out the current batter's order,
     * rule-based defaults and clock anchors. Any value the new inputs lack falls back to the previous
     * state. The metaLoaded flag, shared by both methods, makes sure details are merged once.
     */
    private suspend fun applyLiveSnapshot(live: LiveState, reloadLineups: Boolean = false) {
        lastOwnWriteVersion = live.stateVersion
        // A fetch is needed when the caller asks for new lineups, when no players are known yet,
        // or when details have never been merged.
        val needLineups = reloadLineups || _uiState.value.players.isEmpty()
        val needMeta = !metaLoaded
        // With nothing missing, the snapshot is merged alone and the known players are kept.
        if (!needLineups && !needMeta) {
            mergeSnapshot(live, null, null)
            return
        }
        // A failed fetch still applies the snapshot, just without lineups or details.
        val bundle = runCatching { matchRepository.getLive(matchId) }.getOrNull()
        // canScore is applied before the merge, whichever parts of the bundle end up being used.
        if (bundle?.canScore != null) {
            applyCanScore(bundle.canScore)
        }
        mergeSnapshot(
            live,
            if (needLineups) bundle?.lineups else null,
            if (needMeta) bundle?.match else null,
        )
    }

    private fun mergeSnapshot(live: LiveState, lineups: Lineups?, detail: MatchDetail?) {
        val current = _uiState.value
        // Without new lineups the earlier players map is kept, so a snapshot-only merge never
        // clears it.
        val playersById = lineups?.players
            ?.associateBy { it.matchPlayerId }
            ?: current.players
        val offense = live.offenseSide
        // Batting side: the explicit offense side, otherwise the bottom half means the home team bats.
        val battingSlots = when {
            offense == "HOME" -> lineups?.homeSlots
            offense == "AWAY" -> lineups?.awaySlots
            live.currentHalf == "BOTTOM" -> lineups?.homeSlots
            else -> lineups?.awaySlots
        }
        val batterFromServer = live.batterMatchPlayerId
        // battingOrders maps order keys to player ids. The first entry whose id matches the server
        // batter gives the order; for example, {"3": 12} with batter 12 gives 3.
        val orderServer = live.battingOrders.entries.firstOrNull { it.value.toLong() == batterFromServer }?.key?.toInt()
        // If the map has no match, the batting side's slots are searched next. After that, a
        // positive earlier order is kept, and otherwise the order is 1.
        val batterOrder = orderServer ?: battingSlots?.firstOrNull { it.matchPlayerId == batterFromServer }
            ?.battingOrder
            ?: current.batterOrder?.takeIf { it > 0 }
            ?: 1
        // Only arriving details mark the metadata as loaded, so a failed fetch is retried on the
        // next snapshot.
        detail?.let { metaLoaded = true }
        val rule = detail?.ruleCode ?: current.ruleCode
        // Priority: the snapshot's limit, then the details' limit, then the previous value.
        val limit = live.timeLimitSeconds ?: detail?.timeLimitSeconds ?: current.timeLimitSeconds
        val fallbackStarted = MatchClockAnchors.resolveStartedAtMs(
            matchId,
            parseIsoToEpochMillis(live.startedAt),
            timeLimitSeconds = limit,
        )
        val scheduledRaw = live.scheduledStartAt ?: detail?.scheduledStartAt
        val scheduledParsed = parseIsoToEpochMillis(scheduledRaw)
        // A missing or unparseable scheduled time keeps the previous millis.
        val scheduledMs = scheduledParsed ?: current.scheduledStartAtMillis
        _uiState.update { u ->
            u.copy(
                homeName = detail?.homeName?.takeUnless { it.isBlank() } ?: u.homeName,
                awayName = detail?.awayName?.takeUnless { it.isBlank() } ?: u.awayName,
                live = live,
                players = playersById,
                batterOrder = batterOrder,
                ruleCode = rule,
                stealAllowed = if (detail != null || rule != null) stealAllowedForRule(rule) else u.stealAllowed,
                fielders = detail?.fielders ?: rule?.let { fieldersForRule(it) } ?: u.fielders,
                limitType = live.limitType ?: detail?.limitType ?: u.limitType,
                scheduledInnings = detail?.scheduledInnings?.takeIf { it > 0 } ?: u.scheduledInnings?.takeIf { it > 0 } ?: 7,
                timeLimitSeconds = limit,
                startedAtMillis = fallbackStarted,
                scheduledStartAtMillis = scheduledMs,
                extraInningRunner = detail?.extraInningRunner ?: rule?.let { extraInningRunnerForRule(it) } ?: u.extraInningRunner,
                mercyRules = detail?.mercy?.takeUnless { it.isEmpty() } ?: rule?.let { defaultMercyRulesForRule(it) } ?: u.mercyRules,
                startCount = detail?.startCount?.takeIf { it.balls in 0..3 && it.strikes in 0..2 }
                    ?: if (rule != null) startCountForRule(rule) else u.startCount,
                matchVersion = when {
                    // A positive version from the details replaces the stored one. A live version
                    // can only raise it: a current value of 5 with a live value of 4 stays 5.
                    detail != null && detail.matchVersion > 0L -> detail.matchVersion
                    live.matchVersion > 0L -> maxOf(u.matchVersion, live.matchVersion)
                    else -> u.matchVersion
                },
                allowTempPlayers = detail?.allowTempPlayers ?: u.allowTempPlayers,
                matchKind = detail?.matchKind?.let { MatchKinds.normalize(it) } ?: u.matchKind,
            )
        }
    }

    companion object {
        private const val POLL_BASE_MS = 3_000L
        private const val POLL_JITTER_MS = 1_000L
        private const val TEMP_PLAYER_ADD_ATTEMPTS = 2
        private const val MatchNotLiveErrorCode = 30001
        private const val CoachAuthorityActionErrorCode = 30003
        private const val TeamScoreEditAuthorityDeniedErrorCode = 30013
        private const val TeamMatchRevokedErrorCode = 30014

        /**
         * Joins three fields with "|". Null parts become empty, so sourceEventNo null, fromBase 2
         * and kind null give "|2|".
         */
        fun scoreAdjustHintKey(hint: ScoreAdjustHint): String =
            "${hint.sourceEventNo ?: ""}|${hint.fromBase}|${hint.kind.orEmpty()}"
    }
}
