/*
 * Holds the immutable state of the stats scorecard screen: the match list, the selected match's
 * result, events and lineups, the chosen side and view tab, and one-off messages.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * With the default matchId of 0, a saved scorecard is named sg-scorecard-0.
 */
data class StatsScorecardUiState(
    val loading: Boolean = true,
    val matches: List<MatchSummary> = emptyList(),
    val matchId: Long = 0,
    val result: MatchResult? = null,
    val events: List<MatchEvent> = emptyList(),
    val lineups: Lineups? = null,
    val side: ScorecardSide = ScorecardSide.HOME,
    val viewTab: ScorecardViewTab = ScorecardViewTab.CHART,
    val errorMessage: String? = null,
    val snackbarMessage: String? = null,
    val sharing: Boolean = false,
)
