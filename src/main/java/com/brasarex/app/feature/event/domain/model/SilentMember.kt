/*
 * Describes one roster member by membership id, with optional jersey and availability.
 */
package com.brasarex.app.feature.event.domain.model

data class SilentMember(
    val membershipId: Long,
    val rosterName: String,
    val jerseyNumber: String? = null,
    val availabilityStatus: String? = null
)
