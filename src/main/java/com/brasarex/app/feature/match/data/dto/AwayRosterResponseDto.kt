/*
 * Away-side roster reply with players, candidates, confirmation, team id and jersey remaps;
 * candidate and remap lists default to empty, never null.
 */
package com.brasarex.app.feature.match.data.dto

data class AwayRosterResponseDto(
    val matchVersion: Long? = null,
    val players: List<MatchPlayerDto>? = null,
    val awayCandidates: List<AwayCandidateDto> = emptyList(),
    val awayRosterConfirmed: Boolean? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val jerseyRemapped: List<JerseyRemapDto> = emptyList(),
)
