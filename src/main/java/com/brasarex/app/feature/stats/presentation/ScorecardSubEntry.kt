package com.brasarex.app.feature.stats.presentation

/** One substitution entry on the sub-log. */
data class ScorecardSubEntry(
    val kind: String,
    val name: String,
    val jerseyNumber: String? = null,
    val fromInning: Int? = null,
    val matchPlayerId: Long? = null,
)
