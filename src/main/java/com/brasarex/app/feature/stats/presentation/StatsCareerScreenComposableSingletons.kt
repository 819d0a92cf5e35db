/*
 * Holds two reusable composable lambdas for the career statistics screen. The first draws
 * StatsCareerScreen from a fixed career that covers two teams. The second is a card body that
 * shows the empty-career string in neutral500 at 13 sp. It takes the card's ColumnScope but does
 * not use it, and it relies on fillMaxWidth so that the centred text spans the whole card.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Because of JvmField, each lambda is exposed as a plain static field and is built only once.
 */
internal object StatsCareerScreenComposableSingletons {
  /**
   * totalGames of 19 equals the sum of the two team entries (12 + 7). One team has an ACTIVE
   * membership and the other a LEFT one, so both statuses reach the screen.
   */
  @JvmField
  val lambda_1297066231 =
      androidx.compose.runtime.internal.composableLambdaInstance(
          1297066231, false,
          @Composable { ->
            val s = com.brasarex.app.feature.stats.presentation.StatsCareerUiState(
                false,
                career = com.brasarex.app.feature.team.domain.model.MyCareer(
                    totalGames = 19,
                    teams = listOf(
                        com.brasarex.app.feature.team.domain.model.MyCareerTeam(teamId = 1L, teamName = "东城",
                            roleAtTeam = "ACTIVE", membershipStatus = "ACTIVE", games = 12, plateAppearances = 28,
                            hits = 16, soloHomeRuns = 2),
                        com.brasarex.app.feature.team.domain.model.MyCareerTeam(teamId = 2L, teamName = "南港",
                            roleAtTeam = "ACTIVE", membershipStatus = "LEFT", games = 7, plateAppearances = 11,
                            hits = 4, soloHomeRuns = 0),
                    ),
                ),
            )
            // The callbacks for adding to a team, opening detail, retry and back are all no-ops,
            // so only the layout for a non-empty career is shown.
            com.brasarex.app.feature.stats.presentation.StatsCareerScreen(
                state = s, onAddToTeam = {  }, onOpenDetail = {  }, onRetry = {  },
                onBack = {  },
            )
          }
      )

  // Card body shown when the career has no entries; the lambda receives the card's ColumnScope.
  @JvmField
  val lambda_neg490033828 =
      androidx.compose.runtime.internal.composableLambdaInstance(
          -490033828, false,
          @Composable { _: ColumnScope ->
            androidx.compose.material3.Text(
                text = androidx.compose.ui.res.stringResource(com.brasarex.app.R.string.stats_career_empty),
                color = com.brasarex.app.core.ui.theme.neutral500, fontSize = 13.sp,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            )
          }
      )
}
