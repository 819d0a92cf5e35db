/*
 * Holds one match's summary, with team names, scores, venue, rule fields and times as strings;
 * every field has a default, so it builds with no arguments.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicShareMatchDto(
    val matchId: Long = 0,
    val matchKind: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val venueName: String? = null,
    val ruleCode: String? = null,
    val limitType: String? = null,
    val scheduledInnings: Int? = null,
    val startedAt: String? = null,
    val endedAt: String? = null
)
