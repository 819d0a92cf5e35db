/*
 * Holds one composable lambda that shows JoinTeamScreen with a team already resolved (id 1, twelve
 * members) and callbacks that do nothing, so the screen renders without any loading step.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.Composable
import com.brasarex.app.feature.team.domain.model.TeamSummary

/**
 * As an object, its lambda is created once and every caller gets the same instance.
 */
object `ComposableSingletons$JoinTeamScreenKt` {
  // Join screen content with an already resolved sample team and no-op callbacks
  internal val `lambda$1614317417`:
    @Composable
    () -> Unit = {
      val state = JoinTeamUiState(resolvedTeam = TeamSummary(id = 1L, name =
          "企鹅队", memberCount = 12))
      JoinTeamScreen(
          state = state,
          onTeamCodeChange = {},
          onResolveTeam = {},
          onJoinTeam = {},
          onBack = {},
          onMessageConsumed = {},
      )
    }
}
