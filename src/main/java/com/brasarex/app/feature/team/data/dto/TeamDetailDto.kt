package com.brasarex.app.feature.team.data.dto

/** 球队详情。 */
data class TeamDetailDto(
    val teamId: Long,
    val teamCode: String? = null,
    val name: String,
    val logoAssetId: String? = null,
    val logoUrl: String? = null,
    val status: String? = null,
    val memberCount: Int? = null,
    val availableCount: Int? = null,
    val injuredCount: Int? = null,
    val version: Long? = null,
    val createdAt: String? = null,
    val myRoles: List<String>? = null,
    val capabilities: List<String>? = null,
    val myMembership: MembershipBriefDto? = null,
    val joinCode: String? = null,
    val pendingApplicationCount: Int? = null,
)
