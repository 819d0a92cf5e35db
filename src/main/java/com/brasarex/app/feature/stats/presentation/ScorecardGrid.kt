/*
 * Bundles the batter rows, the inning count and the nested mark lists for a scorecard.
 */
package com.brasarex.app.feature.stats.presentation

data class ScorecardGrid(
    val batters: List<ScorecardBatter>,
    val innings: Int,
    val cells: List<List<List<ScorecardMark>>>
)
