/*
 * Pairs a required TeamSummaryDto with optional myRoles, capabilities and a MembershipBriefDto,
 * each null when absent.
 */
package com.brasarex.app.feature.team.data.dto

data class MineItemDto(
    val team: TeamSummaryDto,
    val myRoles: List<String>? = null,
    val capabilities: List<String>? = null,
    val myMembership: MembershipBriefDto? = null,
)
