/*
 * Team roster entry where only membershipId is required and every other field defaults to null,
 * empty, false or zero; membershipStatus and availabilityStatus drive rosterPlayerStatus.
 */
package com.brasarex.app.feature.team.domain.model

data class TeamMember(
    val membershipId: Long,
    val userId: Long? = null,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val membershipStatus: String? = null,
    val availabilityStatus: String? = null,
    val roles: List<String> = emptyList(),
    val avatarUrl: String? = null,
    val claimed: Boolean = false,
    val boundDisplayName: String? = null,
    val hasMatches: Boolean = false,
    val version: Long = 0L,
)
