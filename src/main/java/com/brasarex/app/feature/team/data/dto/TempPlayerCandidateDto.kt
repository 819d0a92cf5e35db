/*
 * Describes a player entry from one match, with name and jersey snapshots, side code, both team
 * names and schedule times.
 */
package com.brasarex.app.feature.team.data.dto

/**
 * Both ids default to 0 when absent, while every other field defaults to null; times stay as
 * unparsed strings.
 */
data class TempPlayerCandidateDto(
    val matchPlayerId: Long = 0,
    val matchId: Long = 0,
    val matchKind: String? = null,
    val matchStatus: String? = null,
    val sideCode: String? = null,
    val nameSnapshot: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val scheduledStartAt: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
)
