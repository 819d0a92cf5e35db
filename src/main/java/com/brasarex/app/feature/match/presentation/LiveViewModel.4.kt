/*
 * Holds the live-scoring screen state for one match in a single MutableStateFlow, which every
 * method changes through update and copy so that fields it does not touch keep their values.
 * Scoring permission comes from the server flag when one is present, and otherwise from the stored
 * team capabilities and roles. Failed actions are sorted by business code into cache invalidation,
 * a snapshot resync, an authority-refresh flag, summary mode or a plain error message. Mode
 * switching is allowed only while scoring is permitted.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.ViewModel
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import com.brasarex.app.feature.team.domain.TeamAccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class LiveViewModel(
    private val matchRepository: MatchRepository,
    private val userPreferences: UserPreferences,
    private val matchId: Long,
) : ViewModel() {
    private val _uiState = MutableStateFlow(LiveUiState())

    companion object {
        private const val MatchNotLiveErrorCode = 30001
        private const val CoachAuthorityActionErrorCode = 30003
        private const val TeamScoreEditAuthorityDeniedErrorCode = 30013
        private const val TeamMatchRevokedErrorCode = 30014

        // Joins source event number, base and kind with pipes, and a null event number or kind
        // becomes an empty segment, so event 12, base 3 and no kind give "12|3|".
        fun scoreAdjustHintKey(hint: ScoreAdjustHint): String =
            "${hint.sourceEventNo ?: ""}|${hint.fromBase}|${hint.kind ?: ""}"
    }

    /**
     * forceRefresh bypasses any cached match; a failed or null fetch returns silently, and only
     * the status "FINISHED" sets isFinished, which nothing here clears.
     */
    private suspend fun maybeMarkFinished() {
        val match =
            runCatching { matchRepository.getMatch(matchId, forceRefresh = true) }
                .getOrNull() ?: return
        if (match.status != "FINISHED") return
        _uiState.update { state ->
            state.copy(
                isFinished = true,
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
                        teamRoles = teamRoles,
                        capabilityCode = "MATCH_SCORE",
                    ),
            )
        }
    }

    /**
     * Every branch clears isLoading and isSubmitting, so a failure never leaves the screen stuck
     * in a busy state.
     */
    private suspend fun handleActionFailure(throwable: Throwable) {
        when {
            throwable is AppException.Business &&
                throwable.code == MatchNotLiveErrorCode -> {
                // Invalidating the caches makes later reads fetch the match again instead of
                // reusing a stale one.
                matchRepository.invalidateMatchCaches(matchId)
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        pendingAction = null,
                        isSubmitting = false,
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
                // Unlike the other branches, this one clears errorMessage and keeps pendingAction;
                // each conflict yields a new conflictRefreshTick value that observers can see.
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        isSubmitting = false,
                        errorMessage = null,
                        conflictRefreshTick = state.conflictRefreshTick + 1,
                    )
                }
            }
            // Only sets needsAuthorityRefresh; this class does not reload the permissions itself.
            throwable is AppException.Business &&
                throwable.code == TeamScoreEditAuthorityDeniedErrorCode ->
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        pendingAction = null,
                        isSubmitting = false,
                        errorMessage = throwable.message,
                        needsAuthorityRefresh = true,
                    )
                }
            throwable is AppException.Business &&
                throwable.code == TeamMatchRevokedErrorCode -> {
                // Summary mode is entered before the busy flags are cleared, and no error message
                // is shown for this code.
                enterSummaryMode()
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        isSubmitting = false,
                    )
                }
            }
            else ->
                _uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        isSubmitting = false,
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
}
