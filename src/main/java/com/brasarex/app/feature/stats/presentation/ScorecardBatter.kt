/*
 * Holds one scorecard batting-order row, with its optional jersey number, match player id and
 * substitutes.
 */
package com.brasarex.app.feature.stats.presentation

data class ScorecardBatter(
    val order: Int,
    val name: String,
    val jerseyNumber: String?,
    val position: String,
    val matchPlayerId: Long? = null,
    val subs: List<ScorecardSubEntry> = emptyList()
)
