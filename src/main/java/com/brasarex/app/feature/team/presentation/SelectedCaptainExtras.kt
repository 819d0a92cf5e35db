/*
 * Loads only the captain extras for the given team, without the logo load that the other paths
 * also run.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.MyTeamItem

internal suspend fun loadSelectedCaptainExtras(
    model: TeamHomeViewModel,
    teamId: Long,
    teams: List<MyTeamItem>
) {
    model.loadCaptainExtras(teamId, teams)
}
