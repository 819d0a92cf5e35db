/*
 * Holds one match's summary as plain values. Only matchId and status must be supplied, and every
 * other field defaults to null when it is left out.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Times such as scheduledStartAt are kept as unparsed strings, and data-class equality compares
 * every field, including matchVersion.
 */
data class MatchSummaryDto(
    val matchId: Long,
    val hostTeamId: Long? = null,
    val eventId: Long? = null,
    val status: String,
    val matchKind: String? = null,
    val ruleCode: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val currentInning: Int? = null,
    val currentHalf: String? = null,
    val scheduledStartAt: String? = null,
    val venueName: String? = null,
    val matchVersion: Long? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val scheduledInnings: Int? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val awayRosterConfirmed: Boolean? = null,
    val viewerRole: String? = null,
)
