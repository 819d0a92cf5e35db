/*
 * Join-by-code form state: resolved holds the looked-up team, while resolving and applying flag
 * requests in flight.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamSummary

data class JoinTeamUiState(
    val code: String = "",
    val jersey: String = "",
    val resolved: TeamSummary? = null,
    val resolving: Boolean = false,
    val applying: Boolean = false,
    val errorMessage: String? = null,
    val applied: Boolean = false
)
