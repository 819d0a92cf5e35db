/*
 * Builds a fixed, already-loaded match-stats state and renders StatsMeMatchScreen with it, so the
 * screen can be shown without any data source. One finished match summary sits in the recent list,
 * and the same match is also the selected match and the last match, all sharing id 42 so the three
 * parts of the state stay consistent.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.team.domain.model.MyLastMatch
import com.brasarex.app.feature.team.domain.model.MyMatchBox

/**
 * The five trailing arguments are empty lambdas, so every user action the screen reports is
 * ignored; the SnackbarHostState is a new instance that nothing outside the screen holds, so
 * nothing here can post a snackbar to it.
 */
internal val matchScreenLambda: @Composable () -> Unit = {
    val lastMatch = MyLastMatch(
        matchId = 42L,
        scheduledAt = "2026-09-01T18:00:00Z",
        venueName = "城西球场",
        teamAName = "企鹅队",
        teamBName = "昼虎队",
        scoreA = 7,
        scoreB = 4,
        myBatting = MyMatchBox(
            playerName = "林远",
            jerseyNumber = "17",
            ab = 6,
            h = 4,
            double = 2,
            triple = 1,
            hr = 2,
            rbi = 1,
            bb = 0,
            sb = 1,
            so = 1,
            avg = ".500"
        )
    )
    val previewState = StatsMeMatchUiState(
        loading = false,
        matches = listOf(
            MatchSummary(
                id = 42L,
                status = "FINISHED",
                teamAName = "企鹅队",
                teamBName = "昼虎队",
                scoreA = 7,
                scoreB = 4,
                location = "城西球场",
                startsAt = "2026-09-01T18:00:00Z"
            )
        ),
        matchId = 42L,
        teamName = "企鹅队",
        match = lastMatch
    )
    StatsMeMatchScreen(
        previewState,
        SnackbarHostState(),
        {},
        {},
        {},
        {},
        {}
    )
}
