/*
 * Bundles a team summary with role and capability lists, empty by default.
 */
package com.brasarex.app.feature.team.domain.model

data class MyTeamItem(
    val team: TeamSummary,
    val myRoles: List<String> = emptyList(),
    val capabilities: List<String> = emptyList(),
    val myMembership: MembershipBrief? = null
)
