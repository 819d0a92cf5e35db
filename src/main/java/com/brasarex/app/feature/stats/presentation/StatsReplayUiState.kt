/*
 * Immutable snapshot of the match replay screen. It holds the match list, the selected match's
 * result, events and team logos, plus loading, error, snackbar and sharing flags, and it starts
 * loading with empty lists.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.ui.graphics.ImageBitmap
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSummary

data class StatsReplayUiState(
    val loading: Boolean = true,
    val matches: List<MatchSummary> = emptyList(),
    val matchId: Long = 0L,
    val result: MatchResult? = null,
    val events: List<MatchEvent> = emptyList(),
    val homeLogo: ImageBitmap? = null,
    val awayLogo: ImageBitmap? = null,
    val errorMessage: String? = null,
    val snackbarMessage: String? = null,
    val sharing: Boolean = false,
)
