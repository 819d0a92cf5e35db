/*
 * Backs a match result screen: it loads the match result, its events, the current user id and the
 * team's permissions into one ResultUiState flow, then adds the two side logos. refresh runs at
 * construction and can be called again, deleteMatch cancels the match only when the computed
 * canDelete allows it, and loadPosterExtras gathers lineups and every event page. Failures in
 * refresh and deleteMatch all reach one shared handler. Both event paths drop undone entries and
 * MATCH_SYSTEM_EVENT_TYPES, then sort by eventNo.
 */
package com.brasarex.app.feature.match.presentation

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.team.domain.TeamAccess
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ResultViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val matchRepository: MatchRepository,
    private val remoteImageLoader: RemoteImageLoader,
    private val userPreferences: UserPreferences,
) : ViewModel() {
    /**
     * checkNotNull throws IllegalStateException at construction if the navigation argument is
     * missing.
     */
    private val matchId: Long = checkNotNull(savedStateHandle["matchId"])

    private val _uiState = MutableStateFlow(ResultUiState())
    val uiState: StateFlow<ResultUiState> = _uiState.asStateFlow()

    /**
     * Clears both busy flags, so a failed refresh or delete never leaves a spinner showing.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        _uiState.update {
            it.copy(loading = false, deleting = false, errorMessage = throwable.toUserMessage())
        }
    }

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(exceptionHandler) {
            // The loading flag is set only on the first load, so a later refresh keeps the shown
            // result on screen.
            val hasResult = _uiState.value.result != null
            _uiState.update { it.copy(loading = !hasResult) }
            // Inside coroutineScope, a failure in any async call cancels its siblings and is
            // rethrown to launch, where exceptionHandler handles it.
            coroutineScope {
                val resultDeferred = async { matchRepository.getResult(matchId) }
                val eventsDeferred = async { matchRepository.getEvents(matchId) }
                val meIdDeferred = async { userPreferences.getUserId() }
                val result = resultDeferred.await()
                val events = eventsDeferred.await()
                    .filter { !it.undone && it.eventType !in MATCH_SYSTEM_EVENT_TYPES }
                    .sortedBy { it.eventNo }
                val meId = meIdDeferred.await()
                // These team reads run one after another, only after the three parallel calls have
                // finished.
                val teamId = userPreferences.getCurrentTeamId()
                val capabilities = userPreferences.getCurrentTeamCapabilities()
                val roles = userPreferences.getCurrentTeamRoles()
                // All four conditions must hold. A null teamId gives false, and so does any status
                // other than "FINISHED".
                val canDelete =
                    TeamAccess.allows(capabilities, roles, "MATCH_CANCEL_PROTECTED") &&
                        teamId != null && teamId == result.match.hostTeamId &&
                        result.match.status == "FINISHED"
                _uiState.update {
                    it.copy(
                        loading = false,
                        result = result,
                        events = events,
                        currentUserId = meId,
                        canDelete = canDelete,
                    )
                }
                // Logos load after the first state update, so the scores and events appear before
                // the images. A missing side gives a null URL.
                val homeLogoUrl = result.match.sides.firstOrNull { it.sideCode == "HOME" }?.logoUrl
                val awayLogoUrl = result.match.sides.firstOrNull { it.sideCode == "AWAY" }?.logoUrl
                val homeLogo = remoteImageLoader.loadBitmap(homeLogoUrl)
                val awayLogo = remoteImageLoader.loadBitmap(awayLogoUrl)
                _uiState.update {
                    it.copy(
                        homeLogo = homeLogo,
                        awayLogo = awayLogo,
                    )
                }
            }
        }
    }

    fun deleteMatch() {
        val currentState = _uiState.value
        // Ignores repeated taps while a delete is running or after it has succeeded.
        if (currentState.canDelete == false || currentState.deleting || currentState.deleted) return
        viewModelScope.launch(exceptionHandler) {
            _uiState.update { it.copy(deleting = true, errorMessage = null) }
            matchRepository.cancelMatch(matchId)
            _uiState.update { it.copy(deleting = false, deleted = true) }
        }
    }

    /**
     * 取海报需要的数据：首发名单 + 全部事件（分页取完）。
     * 首发名单获取失败时为 null。
     */
    suspend fun loadPosterExtras(): ResultPosterExtras {
        // Lineup errors become null, but errors from loadAllEvents reach the caller of this
        // suspend function.
        val lineups = runCatching { matchRepository.getLineups(matchId) }.getOrNull()
        val events = loadAllEvents()
            .filter { !it.undone && it.eventType !in MATCH_SYSTEM_EVENT_TYPES }
            .sortedBy { it.eventNo }
        return ResultPosterExtras(lineups = lineups, events = events)
    }

    /** 游标翻页：逐页取事件，直到本页为空、不足一页或达到页数上限 */
    private suspend fun loadAllEvents(): List<MatchEvent> {
        val all = mutableListOf<MatchEvent>()
        var cursor: Int? = null
        // With 200 events per page, this caps the result at 4000 events.
        repeat(20) { // 最多 20 页
            val page = matchRepository.getEvents(matchId, cursor)
            if (page.isEmpty()) return all
            all += page
            // A short page ends paging. For example, a page of 150 events means nothing is left,
            // so no extra request is made.
            if (page.size < EVENT_PAGE_LIMIT) return all
            cursor = page.maxOf { it.eventNo }.toInt() // 游标 = 本页最大 eventNo
        }
        return all
    }

    private companion object {
        const val EVENT_PAGE_LIMIT = 200
    }
}
