/*
 * Holds the immutable state for one match's stats screen; the defaults describe a screen still
 * loading with no data.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.team.domain.model.MyLastMatch

data class StatsMeMatchUiState(
    val loading: Boolean = true,
    val matches: List<MatchSummary> = emptyList(),
    val matchId: Long = 0,
    val teamName: String = "",
    val avatarUrl: String? = null,
    val match: MyLastMatch? = null,
    val errorMessage: String? = null,
    val snackbarMessage: String? = null
)
