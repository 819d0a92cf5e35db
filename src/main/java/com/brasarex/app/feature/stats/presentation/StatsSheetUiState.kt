/*
 * Holds one snapshot of the stats sheet screen. Its defaults describe the first load: no matches,
 * no chosen result, no logos and no messages.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.ui.graphics.ImageBitmap

import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSummary

data class StatsSheetUiState(
    val loading: Boolean = true,
    val matches: List<MatchSummary> = emptyList(),
    val matchId: Long = 0L,
    val result: MatchResult? = null,
    val teamName: String = "",
    val homeLogo: ImageBitmap? = null,
    val awayLogo: ImageBitmap? = null,
    val errorMessage: String? = null,
    val snackbarMessage: String? = null,
    val sharing: Boolean = false,
)
