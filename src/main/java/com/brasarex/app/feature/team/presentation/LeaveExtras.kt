/*
 * Runs the same two extras loads as the refresh path for the session's team, and returns only
 * after both have finished.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Loads the logo and captain extras concurrently, then awaits them in order.
internal suspend fun CoroutineScope.loadLeaveExtras(
    model: TeamHomeViewModel,
    session: EnsureCurrentTeamUseCase.Session,
    teams: List<MyTeamItem>
) {
    val logoDeferred = async { model.loadCurrentLogo(session.teamId, teams) }
    val captainDeferred = async { model.loadCaptainExtras(session.teamId, teams) }
    // Neither result is returned, so whatever the loads produce stays inside the view model.
    logoDeferred.await()
    captainDeferred.await()
}
