/*
 * Loads the extras shown after a refresh, passing the session's team id and the same team list to
 * both the logo load and the captain load.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Loads the logo and captain extras concurrently, then awaits them in order.
internal suspend fun CoroutineScope.loadRefreshExtras(
    model: TeamHomeViewModel,
    session: EnsureCurrentTeamUseCase.Session,
    teams: List<MyTeamItem>
) {
    val logoDeferred = async { model.loadCurrentLogo(session.teamId, teams) }
    val captainDeferred = async { model.loadCaptainExtras(session.teamId, teams) }
    // Awaiting the logo first does not hold up the captain load, which is already running, so the
    // function returns once both finish.
    logoDeferred.await()
    captainDeferred.await()
}
