/*
 * Wraps a match plus nullable line-score, batting, pitching and pitch-zone lists.
 */
package com.brasarex.app.feature.match.data.dto

data class ResultResponseDto(
    val match: MatchDetailDto,
    val lineScores: List<LineScoreDto>? = null,
    val players: List<PlayerStatDto>? = null,
    val pitchers: List<PitcherStatDto>? = null,
    val pitchZones: List<PitchZoneEntryDto>? = null
)
