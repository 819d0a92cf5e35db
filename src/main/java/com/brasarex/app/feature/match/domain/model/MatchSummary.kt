/*
 * Holds one match's summary as an immutable value; only matchId and status are required, so it can
 * be built from partial data.
 */
package com.brasarex.app.feature.match.domain.model

/**
 * Data class equality covers every field, so summaries differing only in matchVersion compare
 * unequal.
 */
data class MatchSummary(
    val matchId: Long,
    val hostTeamId: Long? = null,
    val status: String,
    val matchKind: String = "OFFICIAL",
    val ruleCode: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val currentInning: Int? = null,
    val currentHalf: String? = null,
    val matchVersion: Long = 0,
    val venueName: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val eventId: Long? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val awayRosterConfirmed: Boolean? = null,
    val viewerRole: String? = null,
)
