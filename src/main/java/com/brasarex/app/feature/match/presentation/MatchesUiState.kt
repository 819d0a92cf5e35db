/*
 * Immutable snapshot of the match screen. It holds the active and history lists, events, history
 * paging flags, role and permission flags, and any error. By default it starts loading, with empty
 * lists.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.event.domain.model.EventSummary
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * cancellingMatchId names the single match whose cancel is running, and null means none; each row
 * compares it with its own matchId.
 */
data class MatchesUiState(
    val loading: Boolean = true,
    val activeMatches: List<MatchSummary> = emptyList(),
    val historyMatches: List<MatchSummary> = emptyList(),
    val events: List<EventSummary> = emptyList(),
    val selectedTab: Int = 0,
    val historyPage: Int = 0,
    val historyHasMore: Boolean = false,
    val historyLoadingMore: Boolean = false,
    val hasTeam: Boolean = true,
    val isCaptain: Boolean = false,
    val isScorer: Boolean = false,
    val canCreateDirectMatch: Boolean = false,
    val canManageEvents: Boolean = false,
    val canScoreMatch: Boolean = false,
    val canCancelProtected: Boolean = false,
    val cancellingMatchId: Long? = null,
    val errorMessage: String? = null,
)
