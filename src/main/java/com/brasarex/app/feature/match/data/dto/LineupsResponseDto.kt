/*
 * Carries both sides' lineups and the players; only jerseyRemapped defaults to an empty list
 * rather than null.
 */
package com.brasarex.app.feature.match.data.dto

data class LineupsResponseDto(
    val matchVersion: Long? = null,
    val home: SideLineupDto? = null,
    val away: SideLineupDto? = null,
    val players: List<MatchPlayerDto>? = null,
    val jerseyRemapped: List<JerseyRemapDto> = emptyList(),
)
