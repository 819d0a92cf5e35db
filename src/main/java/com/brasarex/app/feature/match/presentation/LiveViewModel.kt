/*
 * Loads and holds the screen state for one match, named by the "matchId" saved-state argument.
 * refresh runs once at creation and again on demand. It either loads a read-only summary or
 * fetches the live bundle from MatchRepository and merges it into uiState. Known business error
 * codes map to state flags, and any other failure reaches a shared handler that stops loading and
 * shows the message. The UI only reads uiState and scorersEditor as read-only flows.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.match.data.LiveSyncManager
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.ScoreAdjustHint
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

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
     * Catches anything thrown inside the launched refresh coroutine, including business codes
     * rethrown below, so a failure never leaves the spinner on.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update { it.copy(isLoading = false, error = throwable.message) }
    }

    private var eventsSheetOpen: Boolean = false
    private var insertFeedbackToken: Int = 0
    private var lastOwnWriteVersion: Long = 0L
    private var walkToken: Int = 0

    private var metaLoaded = false

    init {
        refresh()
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
                _uiState.update { it.copy(isLoading = true, error = null, needsCaptain = false) }
            } else {
                _uiState.update { it.copy(error = null) }
            }
            // Once in summary mode, refresh never calls getLive again and only reloads the summary
            // snapshot.
            if (_uiState.value.summaryMode) {
                loadSummarySnapshot()
                _uiState.update { it.copy(isLoading = false) }
            } else {
                try {
                    val bundle = matchRepository.getLive(matchId)
                    applyCanScore(bundle.canScore)
                    mergeSnapshot(bundle.live, bundle.lineups, bundle.match)
                    // A successful fetch clears the flags that earlier failures may have set.
                    _uiState.update { it.copy(isLoading = false, needsCaptain = false, noEventAccess = false) }
                } catch (e: AppException.Business) {
                    // 30001 and 30013 both clear live so stale data is not shown, and only 30013
                    // sets needsCaptain. 30014 switches to summary mode, so the next refresh takes
                    // the summary branch.
                    when (e.code) {
                        30001 -> {
                            // Cached match data is stale: drop it and show the error.
                            matchRepository.invalidateMatchCaches(matchId)
                            _uiState.update { it.copy(isLoading = false, live = null, error = e.message) }
                        }
                        30004 -> {
                            maybeMarkFinished()
                            _uiState.update { it.copy(isLoading = false) }
                        }
                        30013 -> {
                            _uiState.update {
                                it.copy(isLoading = false, live = null, error = e.message, needsCaptain = true)
                            }
                        }
                        30014 -> {
                            // Read-only summary instead of the live view.
                            enterSummaryMode()
                            _uiState.update { it.copy(isLoading = false) }
                        }
                        else -> throw e
                    }
                }
            }
        }
    }

    companion object {
        private const val POLL_BASE_MS = 3_000L
        private const val POLL_JITTER_MS = 1_000L
        private const val TEMP_PLAYER_ADD_ATTEMPTS = 2

        /**
         * Joins three fields with "|". Null parts become empty, so sourceEventNo null, fromBase 2
         * and kind null give "|2|".
         */
        fun scoreAdjustHintKey(hint: ScoreAdjustHint): String =
            "${hint.sourceEventNo ?: ""}|${hint.fromBase}|${hint.kind.orEmpty()}"
    }
}
