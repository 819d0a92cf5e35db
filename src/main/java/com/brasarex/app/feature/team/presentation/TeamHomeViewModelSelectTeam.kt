/*
 * Loads the logo and the captain for a selected team as two child coroutines of the receiver
 * scope, and returns only when both are done.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.MyTeamItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * The logo and the captain are independent reads, so they load in parallel.
 */
private suspend fun CoroutineScope.loadSelectedTeam(
    model: TeamHomeViewModel,
    teamId: Long,
    teams: List<MyTeamItem>,
) {
    val logoDeferred = async { model.loadCurrentLogo(teamId, teams) }
    val captainDeferred = async { model.loadCurrentCaptain(teamId, teams) }
    // The two awaits come after both asyncs start, so the loads overlap; an exception from either
    // load is thrown at its await.
    logoDeferred.await()
    captainDeferred.await()
}
