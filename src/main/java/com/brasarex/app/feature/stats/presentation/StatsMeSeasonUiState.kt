/*
 * Immutable snapshot of the season-stats screen, which starts loading for the OFFICIAL kind with
 * no stats or messages.
 */
package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.team.domain.model.MyTeamStats

data class StatsMeSeasonUiState(
    val loading: Boolean = true,
    val kind: String = "OFFICIAL",
    val stats: MyTeamStats? = null,
    val errorMessage: String? = null,
    val snackbarMessage: String? = null,
)
