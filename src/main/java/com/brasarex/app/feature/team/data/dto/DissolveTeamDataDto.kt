/*
 * Dissolve result holding the team id, a status and an optional dissolvedAt string.
 */
package com.brasarex.app.feature.team.data.dto

data class DissolveTeamDataDto(
    val teamId: Long,
    val status: String,
    val dissolvedAt: String? = null,
)
