package com.brasarex.app.feature.team.domain.model

/**
 * 球队共享领域模型
 */
data class TeamDetail(
    val teamId: Long,
    val teamCode: String? = null,
    val name: String,
    val logoAssetId: String? = null,
    val logoUrl: String? = null,
    val status: String? = null,
    val memberCount: Int = 0,
    val availableCount: Int = 0,
    val injuredCount: Int = 0,
    val version: Long = 0,
    /** 当前用户的角色 codes */
    val myRoles: List<String> = emptyList(),
    /** 当前用户的能力 codes */
    val capabilities: List<String> = emptyList(),
    /** 当前用户的成员身份 brief */
    val myMembership: MembershipBrief? = null,
    /** 入队码 */
    val joinCode: String? = null,
    /** 待审批申请数 */
    val pendingApplicationCount: Int = 0
)
