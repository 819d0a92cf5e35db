/*
 * Compact membership summary; only membershipId is required and hasMatches defaults to false.
 */
package com.brasarex.app.feature.team.data.dto

data class MembershipBriefDto(
    val membershipId: Long,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val availabilityStatus: String? = null,
    val roles: List<String>? = null,
    val hasMatches: Boolean = false,
)
