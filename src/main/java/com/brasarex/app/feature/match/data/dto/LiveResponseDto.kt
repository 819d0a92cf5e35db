/*
 * Combines live state, match detail and lineups with the unchanged flag, stateVersion and
 * canScore, all null by default.
 */
package com.brasarex.app.feature.match.data.dto

data class LiveResponseDto(
    val live: LiveDto? = null,
    val match: MatchDetailDto? = null,
    val lineups: LineupsResponseDto? = null,
    val unchanged: Boolean? = null,
    val stateVersion: Long? = null,
    val canScore: Boolean? = null,
)
