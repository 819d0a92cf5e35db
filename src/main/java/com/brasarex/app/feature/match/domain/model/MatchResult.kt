/*
 * Bundles a MatchDetail with an optional message and its line-score, batting, pitching and
 * pitch-zone lists, each of which defaults to empty.
 */
package com.brasarex.app.feature.match.domain.model

data class MatchResult(
    val match: MatchDetail,
    val message: String? = null,
    val lineScores: List<InningLineScore> = emptyList(),
    val playerStats: List<PlayerBattingStat> = emptyList(),
    val pitcherStats: List<PlayerPitchingStat> = emptyList(),
    val pitchZones: List<MatchPitchZoneEntry> = emptyList()
)
