/*
 * Carries one silent member's raw fields; only membershipId is required, and the rest default to
 * null.
 */
package com.brasarex.app.feature.event.data.dto

data class SilentMemberItemDto(
    val membershipId: Long,
    val userId: Long? = null,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val availabilityStatus: String? = null,
    val avatarUrl: String? = null,
)
