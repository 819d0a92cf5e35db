/*
 * Carries one team membership record in which only membershipId is required and every other field
 * may be absent.
 */
package com.brasarex.app.feature.team.data.dto

/**
 * Absent optional fields fall back to null, while claimed and hasMatches default to false instead.
 */
data class MembershipDto(
    val membershipId: Long,
    val userId: Long? = null,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val status: String? = null,
    val availabilityStatus: String? = null,
    val roles: List<String>? = null,
    val avatarUrl: String? = null,
    val preferredFieldingPosition: String? = null,
    val version: Long? = null,
    val joinedAt: String? = null,
    /** 成员是否已被认下。 */
    val claimed: Boolean = false,
    /** 当前绑定账号的 displayName。 */
    val boundDisplayName: String? = null,
    /** 是否已有比赛记录。 */
    val hasMatches: Boolean = false,
)
