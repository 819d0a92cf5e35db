/*
 * Holds the live scoring screen state for one match in a single state flow and drives it from
 * repository calls. Actions such as undo run in the view model scope, mark an action as in flight
 * and send the state version they started from. They then merge the returned snapshot and refresh
 * the event timeline. The timeline is loaded in full when the sheet opens and can later be topped
 * up with only newer events while the sheet flag is set. Insert-batter feedback carries a token
 * from a counter that only grows.
 */
package com.brasarex.app.feature.match.presentation

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.MatchEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LiveViewModel(
    private val matchRepository: MatchRepository,
    private val matchId: Long,
) : ViewModel() {

    /**
     * Every change goes through update, which copies from the latest value, so coroutines launched
     * at the same time do not overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(LiveUiState())

    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        // Keep whatever is currently on screen; just log the failure.
        Log.e("LiveViewModel", "Unhandled error in launch block", throwable)
    }

    /**
     * Set to true by loadEvents and changed by setEventsSheetOpen; the incremental event refresh
     * returns early while it is false.
     */
    private var eventsSheetOpen = false


    private fun publishInsertFeedback(feedback: InsertBatterFeedback) {
        _uiState.update { it.copy(insertBatterFeedback = feedback) }
    }

    /**
     * Pre-increment in nextInsertToken means the first token is 1 and no two feedbacks share a
     * token.
     */
    private var insertFeedbackToken = 0
    private fun nextInsertToken(): Int = ++insertFeedbackToken

    /**
     * Reloads the snapshot, then checks whether the player is now in any batting order. If so, it
     * bumps insertCloseTick; otherwise it publishes RechooseOrder for that player. Both paths
     * clear isActionInFlight. The reload result is not checked, so a failed reload falls through
     * to the same test against the old snapshot.
     */
    private suspend fun recoverInsertedPlayer(playerId: Long) {
        reloadMatchVersionFromServer()
        val live = _uiState.value.live
        if (live?.battingOrders?.values?.contains(playerId) == true) {
            _uiState.update {
                it.copy(
                    isActionInFlight = false,
                    insertCloseTick = it.insertCloseTick + 1,
                )
            }
            return
        }
        _uiState.update {
            it.copy(
                isActionInFlight = false,
                insertBatterFeedback = InsertBatterFeedback.RechooseOrder(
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
            _uiState.update { it.copy(isActionInFlight = true, errorMessage = null) }
            val newState = matchRepository.undo(
                matchId = matchId,
                expectedStateVersion = live.stateVersion,
                targetEventNo = targetEventNo,
            )
            // The snapshot is applied before the event list is fetched, so the timeline is
            // reloaded after the state change.
            applyLiveSnapshot(newState, reloadLineups = true)
            refreshEvents()
            _uiState.update { it.copy(isActionInFlight = false) }
        }
    }

    fun loadEvents() {
        viewModelScope.launch(exceptionHandler) {
            eventsSheetOpen = true
            _uiState.update { it.copy(errorMessage = null, isEventsLoading = true) }
            refreshEvents()
            _uiState.update { it.copy(isEventsLoading = false) }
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

}
