/*
 * Collects nullable team ids and checks each one against the teams already held in the view
 * model's current UI state.
 */
package com.brasarex.app.feature.team.presentation

import kotlinx.coroutines.flow.FlowCollector

internal class TeamIdCollector(
    private val model: TeamHomeViewModel
) : FlowCollector<Long?> {
    // Refreshes when a team id arrives that is not among the loaded teams.
    override suspend fun emit(value: Long?) {
        val teams = model.uiState.value.teams
        val hasSelectedTeam = value != null && teams.any { candidate ->
            val id = candidate.team.teamId
            id == value
        }
        // A null id never triggers a refresh, and an id matching a loaded team skips it.
        if (!hasSelectedTeam && value != null) model.refresh(true)
    }
}
