/*
 * Backs a match stats sheet by loading a team's finished matches, choosing one, and publishing its
 * result and side logos through one StateFlow of StatsSheetUiState. refresh and selectMatch both
 * end in applyResult, which writes the result before fetching logos, so the sheet can render
 * before the images arrive. Every coroutine shares exceptionHandler, which turns a failure into
 * error text and clears the loading and sharing flags. share and onSaved set short message codes,
 * and consumeSnackbar clears them once shown.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.share.domain.ShareRepository
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class StatsSheetViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val ensureCurrentTeam: EnsureCurrentTeamUseCase,
    private val shareRepository: ShareRepository,
    private val remoteImageLoader: RemoteImageLoader,
) : ViewModel() {

    /**
     * A missing argument becomes 0, which means no match chosen, because ids are only used below
     * when greater than 0.
     */
    private val initialMatchId: Long = savedStateHandle.get<Long>("matchId") ?: 0L
    private val _uiState = MutableStateFlow(StatsSheetUiState(matchId = initialMatchId))
    val uiState: StateFlow<StatsSheetUiState> = _uiState.asStateFlow()
    /** The current team, whose side of each match the sheet's foot names. */
    private var currentTeamId: Long? = null
    /** The latest refresh or selection load; a newer one cancels it. */
    private var loadJob: Job? = null
    /**
     * Any exception from a launched block ends here, so loading and sharing never stay stuck on
     * true after a failed call.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(
                loading = false,
                sharing = false,
                errorMessage = throwable.toUserMessage(),
                snackbarMessage = throwable.toUserMessage(),
            )
        }
    }

    init {
        // With no saved id, null is passed so refresh falls back to the newest finished match.
        refresh(initialMatchId.takeIf { it > 0L })
    }

    /**
     * The default is read at call time, so a plain refresh() keeps the current selection.
     */
    fun refresh(preferredMatchId: Long? = _uiState.value.matchId.takeIf { it > 0L }) {
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            val hasResult = _uiState.value.result != null
            // The spinner shows only when no result exists yet; later refreshes keep the old sheet
            // visible while reloading.
            _uiState.update { it.copy(loading = !hasResult, errorMessage = null) }
            val team = ensureCurrentTeam()
            val teamId = team.teamId
            if (teamId == null) {
                _uiState.update { it.copy(loading = false, errorMessage = "请先加入或创建球队") }
                return@launch
            }
            currentTeamId = teamId
            // Newest finished match first; ties broken by the higher match id.
            val matches = matchRepository.listMatches(
                teamId = teamId,
                status = "FINISHED",
                pageSize = 50,
            ).sortedWith(
                compareByDescending<MatchSummary> { it.endedAt ?: it.startedAt }
                    .thenByDescending { it.matchId },
            )
            // An empty list also clears any earlier result, so a stale sheet is not left on
            // screen.
            if (matches.isEmpty()) {
                _uiState.update { it.copy(loading = false, matches = emptyList(), result = null) }
                return@launch
            }
            // A preferred id that is no longer listed falls back to the newest match, e.g.
            // preferred 7 with sorted ids [12, 9] selects 12.
            val targetId = preferredMatchId
                ?.takeIf { id -> matches.any { it.matchId == id } }
                ?: matches.first().matchId
            applyResult(matches, targetId)
        }
    }

    fun selectMatch(matchId: Long) {
        val matches = _uiState.value.matches
        // Ids outside the loaded list are ignored, so nothing happens before the first refresh has
        // filled matches.
        if (matches.isEmpty() || matches.none { it.matchId == matchId }) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch(exceptionHandler) {
            val changed = _uiState.value.matchId != matchId
            _uiState.update { state ->
                state.copy(
                    loading = changed && state.result == null,
                    errorMessage = null,
                )
            }
            applyResult(_uiState.value.matches, matchId)
        }
    }

    private suspend fun applyResult(matches: List<MatchSummary>, targetId: Long) {
        val result = matchRepository.getResult(targetId)
        currentCoroutineContext().ensureActive()
        val playedAway = currentTeamId != null &&
            result.match.sides.firstOrNull { it.teamId == currentTeamId }?.sideCode == "AWAY"
        _uiState.update {
            it.copy(
                matches = matches,
                matchId = targetId,
                result = result,
                teamName = (if (playedAway) result.match.awayName else result.match.homeName)
                    ?: result.match.homeName ?: result.match.awayName ?: it.teamName,
                loading = false,
            )
        }
        val homeLogoUrl = result.match.sides.firstOrNull { it.sideCode == "HOME" }?.logoUrl
        val awayLogoUrl = result.match.sides.firstOrNull { it.sideCode == "AWAY" }?.logoUrl
        // Logos load one after the other; a null bitmap leaves that logo field null.
        val homeLogo = remoteImageLoader.loadBitmap(homeLogoUrl)?.asImageBitmap()
        val awayLogo = remoteImageLoader.loadBitmap(awayLogoUrl)?.asImageBitmap()
        currentCoroutineContext().ensureActive()
        _uiState.update { it.copy(homeLogo = homeLogo, awayLogo = awayLogo) }
    }

    fun share(onReady: (String) -> Unit) {
        // Without a selected match this returns at once and launches nothing.
        val id = _uiState.value.matchId.takeIf { it > 0L } ?: return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(sharing = true) }
            val share = shareRepository.createMatchShare("MATCH_SHEET", id)
            // onReady runs only after the share was created; on failure the handler resets sharing
            // instead.
            _uiState.update { it.copy(sharing = false, snackbarMessage = "share_ok") }
            onReady(share.shareUrl)
        }
    }

    fun onSaved(ok: Boolean) {
        // These codes stay in snackbarMessage until consumeSnackbar clears them.
        _uiState.update { it.copy(snackbarMessage = if (ok) "saved" else "save_failed") }
    }

    fun consumeSnackbar() {
        _uiState.update { it.copy(snackbarMessage = null) }
    }
}
