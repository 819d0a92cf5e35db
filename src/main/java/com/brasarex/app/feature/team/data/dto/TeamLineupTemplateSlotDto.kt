package com.brasarex.app.feature.team.data.dto

/** One slot of a team lineup template. */
data class TeamLineupTemplateSlotDto(
    val membershipId: Long? = null,
    val battingOrder: Int? = null,
    val fieldingPosition: String? = null,
    val displayName: String? = null,
    val jerseyNumber: String? = null,
)
