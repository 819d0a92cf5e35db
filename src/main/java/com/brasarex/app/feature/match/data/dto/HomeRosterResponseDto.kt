/*
 * Holds what a home roster call returns: players, pool items, confirmation flag and jersey remaps.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * The lists default to empty and the other fields to null.
 */
data class HomeRosterResponseDto(
    val matchVersion: Long? = null,
    val players: List<MatchPlayerDto>? = null,
    val items: List<LineupPoolItemDto> = emptyList(),
    val homeRosterConfirmed: Boolean? = null,
    val homeTeamPool: List<LineupPoolItemDto> = emptyList(),
    val jerseyRemapped: List<JerseyRemapDto> = emptyList()
)
