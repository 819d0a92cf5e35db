/*
 * Holds stateless composable lambdas for the team stats screen as singleton vals: two empty-state
 * messages with a ColumnScope receiver, and a sample rendering. The sample builds a
 * StatsTeamUiState from fixed data. That data is a batting board of two rows and a
 * TeamBoardSummary, then the same two rows in swapped order. It also has a one-row pitching board
 * with its TeamPitchSummary and matching list, and 1L as the final argument. All four callbacks
 * are empty lambdas, so interacting with the sample triggers nothing.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.feature.team.domain.model.BattingBoard
import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import com.brasarex.app.feature.team.domain.model.PitchingBoard
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow

object `ComposableSingletons$StatsTeamScreenKt` {

    /**
     * fillMaxWidth together with TextAlign.Center centers the message across the whole column, not
     * just inside the text's own measured width.
     */
    internal val `lambda$1377553252`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.stats_team_empty),
            modifier = Modifier.fillMaxWidth(),
            color = Neutral500,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }

    /**
     * Uses the same color, size and alignment as the message above, so the two empty states look
     * identical and only the string resource differs.
     */
    internal val `lambda$-135744133`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.stats_team_pitch_empty),
            modifier = Modifier.fillMaxWidth(),
            color = Neutral500,
            fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }

    // Sample data rendering of the team stats screen.
    internal val `lambda$-792075165`: @Composable () -> Unit = {
        StatsTeamScreen(
            StatsTeamUiState(
                false,
                null,
                "企鹅队",
                BattingBoard(
                    1L,
                    "企鹅队",
                    null,
                    listOf(
                        BattingBoardRow(1L, "李明", "22", 12, 40, 18, 10, 11, 3, 6, 4),
                        BattingBoardRow(2L, "王磊", "9", 12, 38, 14, 8, 8, 1, 9, 3)
                    )
                ),
                TeamBoardSummary(2, ".410", 32),
                listOf(
                    BattingBoardRow(2L, "王磊", "9", 12, 38, 14, 8, 8, 1, 9, 3),
                    BattingBoardRow(1L, "李明", "22", 12, 40, 18, 10, 11, 3, 6, 4)
                ),
                PitchingBoard(
                    1L,
                    "企鹅队",
                    null,
                    listOf(PitchingBoardRow(1L, "李明", "22", 8, 45, 12, 18, 5, 6, 50, 210, 130, 80))
                ),
                TeamPitchSummary(1, "15.0", 18),
                listOf(PitchingBoardRow(1L, "李明", "22", 8, 45, 12, 18, 5, 6, 50, 210, 130, 80)),
                1L
            ),
            {},
            {},
            {},
            {}
        )
    }
}
