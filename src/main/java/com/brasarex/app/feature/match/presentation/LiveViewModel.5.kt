/*
 * Drives the live scoring screen for one match, whose id comes from saved navigation state. Each
 * scoring action checks `canScore`, sets `actionBusy`, and sends the `stateVersion` of the
 * snapshot it saw to `MatchRepository`. It then passes the returned snapshot to
 * `applyLiveSnapshot` and clears the busy flag. Any failure that is not a cancellation goes to the
 * shared exception handler, which turns it into an error message and clears every busy flag. Pro
 * mode also computes a runner advance before posting, and zone fields hold the pitch location
 * picked before a pitch is sent.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.FcRunnerAction
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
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
     * Incremented once per pro-mode result and passed to `buildHitAdvance`, so each advance built
     * in this instance gets a new token value.
     */
    private var walkToken = 0

    /**
     * A missing `matchId` throws `IllegalStateException` while the view model is being built.
     */
    private val matchId: Long = savedStateHandle.get<Long>("matchId") ?: error("missing matchId")

    /**
     * Cancellation is ignored so that a coroutine cut short with `viewModelScope` does not show an
     * error. Every other throwable resets `loading` and both busy flags together.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        if (throwable is CancellationException) return@CoroutineExceptionHandler
        _uiState.update {
            it.copy(
                loading = false,
                actionBusy = false,
                archiveBusy = false,
                error = NetworkMessages.liveLoadRuntimeFailure(throwable),
            )
        }
    }

    private val _uiState = MutableStateFlow(LiveUiState())

    fun postResult(resultCode: String, extraPayload: Map<String, Any?>) {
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
                it.copy(actionBusy = true, message = null, walkAdvance = advance)
            }
            try {
                // The version is taken from the snapshot read when the action was requested, not
                // when the coroutine runs.
                val next = matchRepository.postPaResult(
                    matchId = matchId,
                    expectedStateVersion = live.stateVersion,
                    resultCode = resultCode,
                    extraPayload = extraPayload
                )
                applyLiveSnapshot(next)
                _uiState.update { it.copy(actionBusy = false) }
            } catch (e: Throwable) {
                // Drop the pending walk advance; the busy flag is reset by the exception handler.
                _uiState.update { it.copy(walkAdvance = null) }
                // Rethrowing lets the exception handler record the error and clear `actionBusy`.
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
        _uiState.update { it.copy(dismissedAdjustHintKey = scoreAdjustHintKey(h)) }
    }

    fun postScoreRevert() {
        if (!_uiState.value.canScore) return
        val live = _uiState.value.live ?: return
        val hint = live.scoreAdjustHint ?: return
        // This path has no catch, so on failure `dismissedAdjustHintKey` keeps its value and only
        // the handler's resets apply.
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(actionBusy = true, message = null) }
            val next = matchRepository.postPaScoreRevert(
                matchId = matchId,
                expectedStateVersion = live.stateVersion,
                fromBase = hint.fromBase,
                kind = hint.kind,
                sourceEventNo = hint.sourceEventNo
            )
            applyLiveSnapshot(next)
            // The dismissal is cleared after a successful revert.
            _uiState.update { it.copy(actionBusy = false, dismissedAdjustHintKey = null) }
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
        _uiState.update { it.copy(liveSurfaceMode = mode) }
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

    companion object {
        /**
         * A null `sourceEventNo` or `kind` becomes empty, so event 12, base 3 and no kind give
         * "12|3|".
         */
        fun scoreAdjustHintKey(hint: ScoreAdjustHint): String =
            "${hint.sourceEventNo ?: ""}|${hint.fromBase}|${hint.kind ?: ""}"
    }

}
