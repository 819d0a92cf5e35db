/*
 * Wraps the details of one team, which must be supplied since there is no default.
 */
package com.brasarex.app.feature.team.data.dto

data class TeamDataDto(
    val team: TeamDetailDto,
)
