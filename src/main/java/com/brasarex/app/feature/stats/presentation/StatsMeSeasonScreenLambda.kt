/*
 * Builds a fixed, loaded season-stats state for one team and player and renders
 * StatsMeSeasonScreen with it, with no data source behind it.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.brasarex.app.feature.team.domain.model.MyBattingRates
import com.brasarex.app.feature.team.domain.model.MyBattingTotals
import com.brasarex.app.feature.team.domain.model.MyTeamStats

/**
 * Rates are preformatted strings rather than computed. For example, avg .409 agrees with 9 hits in
 * 22 at-bats, and ops 1.071 equals obp .480 plus slg .591. The six trailing arguments are empty
 * lambdas, so screen actions do nothing.
 */
internal val seasonScreenLambda: @Composable () -> Unit = {
    val previewState = StatsMeSeasonUiState(
        loading = false,
        stats = MyTeamStats(
            teamId = 1L,
            teamName = "企鹅队",
            linked = false,
            playerName = "林远",
            playerNumber = "17",
            battingGames = 6,
            battingTotals = MyBattingTotals(
                games = 6,
                ab = 22,
                hits = 9,
                hr = 1,
                rbi = 5,
                runs = 6
            ),
            battingRates = MyBattingRates(
                avg = ".409",
                obp = ".480",
                slg = ".591",
                ops = "1.071"
            ),
            updatedAt = "2026-09-01T18:00:00Z"
        )
    )
    StatsMeSeasonScreen(
        previewState,
        SnackbarHostState(),
        {},
        {},
        {},
        {},
        {},
        {}
    )
}
