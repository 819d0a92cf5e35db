/*
 * Wraps a single team summary that must be supplied, since it has no default.
 */
package com.brasarex.app.feature.team.data.dto

data class ResolveDataDto(
    val team: TeamSummaryDto,
)
