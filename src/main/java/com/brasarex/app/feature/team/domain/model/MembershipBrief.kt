/*
 * Summarises one team membership: roster name, jersey, availability, role names and whether any
 * matches exist.
 */
package com.brasarex.app.feature.team.domain.model

data class MembershipBrief(
    val membershipId: Long,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val availabilityStatus: String? = null,
    val roles: List<String> = emptyList(),
    val hasMatches: Boolean = false,
)
