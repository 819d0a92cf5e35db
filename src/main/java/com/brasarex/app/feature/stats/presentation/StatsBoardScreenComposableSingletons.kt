/*
 * Supplies one fixed composable lambda that draws StatsBoardScreen from a hand-built
 * StatsBoardUiState. That state has its first positional flag set to false, a five-row batting
 * board for team 1, and the SLOWPITCH scoring mode. Every callback is an empty lambda, so range
 * changes, filtering, sorting, sharing and retry do nothing. The screen therefore shows the rows
 * exactly in the order and with the counts that the state already holds.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.runtime.Composable

internal object StatsBoardScreenComposableSingletons {
  /**
   * The rows are already in descending order of hits (18, 14, 12, 9, 7) and of solo home runs (11,
   * 8, 6, 4, 3). Plate appearances always exceed hits plus walks, for example 40 against 18 + 3 in
   * the first row.
   */
  @JvmField
  val lambda_347299067 =
      androidx.compose.runtime.internal.composableLambdaInstance(
          347299067, false,
          @Composable { ->
            val s = com.brasarex.app.feature.stats.presentation.StatsBoardUiState(
                false,
                board = com.brasarex.app.feature.team.domain.model.BattingBoard(
                    teamId = 1L, teamName = "企鹅队",
                    rows = listOf(
                        com.brasarex.app.feature.team.domain.model.BattingBoardRow(uid = 1L, nickname = "陈浩", jerseyNumber = "22",
                            games = 12, plateAppearances = 40, hits = 18, soloHomeRuns = 11,
                            walks = 3),
                        com.brasarex.app.feature.team.domain.model.BattingBoardRow(uid = 2L, nickname = "黄俊", jerseyNumber = "9",
                            games = 12, plateAppearances = 38, hits = 14, soloHomeRuns = 8,
                            walks = 1),
                        com.brasarex.app.feature.team.domain.model.BattingBoardRow(uid = 3L, nickname = "林峰", jerseyNumber = "7",
                            games = 11, plateAppearances = 35, hits = 12, soloHomeRuns = 6,
                            walks = 2),
                        com.brasarex.app.feature.team.domain.model.BattingBoardRow(uid = 4L, nickname = "周凯", jerseyNumber = "15",
                            games = 10, plateAppearances = 30, hits = 9, soloHomeRuns = 4,
                            walks = 0),
                        com.brasarex.app.feature.team.domain.model.BattingBoardRow(uid = 5L, nickname = "王磊", jerseyNumber = "3",
                            games = 9, plateAppearances = 28, hits = 7, soloHomeRuns = 3,
                            walks = 0),
                    ),
                ),
                ruleCode = "SLOWPITCH",
            )
            // The host state is built directly in the lambda rather than through remember, so each
            // recomposition gives the screen a new host.
            val snackbarHostState = androidx.compose.material3.SnackbarHostState()
            // The empty callbacks meet the screen's required parameters without wiring any
            // behaviour to them.
            com.brasarex.app.feature.stats.presentation.StatsBoardScreen(
                state = s,
                snackbarHostState = snackbarHostState,
                onRangeChange = {  }, onFilterChange = {  }, onSort = {  },
                onShare = {  }, onRetry = {  },
            )
          }
      )
}
