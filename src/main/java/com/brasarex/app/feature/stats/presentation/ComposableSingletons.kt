/*
 * Renders StatsScorecardScreen with a fixed, fully filled-in scorecard state, so the screen can be
 * drawn without loading any real match. A single cached composable lambda builds a
 * StatsScorecardUiState for a finished seven-inning match with two home batters and two
 * play-by-play events. It then hands that state, a fresh SnackbarHostState and empty callbacks to
 * the screen. Nothing is shared between invocations, because every call builds the sample data
 * again.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import com.brasarex.app.feature.match.domain.model.InningLineScore
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

// Singleton composable lambda rendering the scorecard screen with fixed sample data.
@Suppress("ClassName", "UNCHECKED_CAST")
internal object `ComposableSingletons$StatsScorecardScreenKt` {
    /**
     * composableLambdaInstance creates the lambda once, with the key -314707313 and tracking
     * turned off by the false flag. It is then cast to Function2<Composer, Int, Unit> so it can be
     * called with a Composer and an Int of flags.
     */
    internal val `lambda$-314707313`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -314707313,
        false,
        @Composable {
            // The state has isLoading false and a non-null result. The map over 1..7 gives seven
            // InningLineScore entries, each built as (inning, 1, 0). The batting lines are 2 hits
            // in 3 at-bats for battingOrder 1 and 1 hit in 3 for battingOrder 2.
            val uiState = StatsScorecardUiState(
                isLoading = false,
                matchId = 1L,
                result = MatchResult(
                    detail = MatchDetail(
                        matchId = 1L,
                        status = "FINISHED",
                        sportType = "SLOWPITCH",
                        homeTeam = "绿野队",
                        awayTeam = "红鹰队",
                        homeScore = 8,
                        awayScore = 5,
                        stadiumName = "阳光球场",
                        totalInnings = 7,
                    ),
                    lineScores = (1..7).map { inning -> InningLineScore(inning, 1, 0) },
                    battingStats = listOf(PlayerBattingStat(
                        playerId = 1L,
                        side = "HOME",
                        playerName = "陈浩",
                        jerseyNumber = "22",
                        battingOrder = 1,
                        totalAtBats = 3,
                        hits = 2,
                    ), PlayerBattingStat(
                        playerId = 2L,
                        side = "HOME",
                        playerName = "王磊",
                        jerseyNumber = "8",
                        battingOrder = 2,
                        totalAtBats = 3,
                        hits = 1,
                    )),
                ),
                pbp = listOf(
                    MatchEvent(
                        id = 1L,
                        eventType = "PA_RESULT",
                        outcome = "SINGLE",
                        inningNumber = 1,
                        inningHalf = "BOTTOM",
                        batterId = 1L,
                        playerName = "陈浩",
                        battingOrder = 1,
                        outcomeLabel = "安打",
                    ),
                    MatchEvent(
                        id = 2L,
                        eventType = "PA_RESULT",
                        outcome = "HOME_RUN",
                        inningNumber = 1,
                        inningHalf = "BOTTOM",
                        batterId = 2L,
                        playerName = "王磊",
                        battingOrder = 2,
                        outcomeLabel = "本垒打",
                    ),
                ),
            )
            // The arguments are positional: the state, a new SnackbarHostState, and then seven
            // empty lambdas. Every callback the screen fires here therefore does nothing.
            StatsScorecardScreen(
                uiState,
                SnackbarHostState(),
                {},
                {},
                {},
                {},
                {},
                {},
                {}
            )
        }
    ) as Function2<Composer, Int, Unit>
}
