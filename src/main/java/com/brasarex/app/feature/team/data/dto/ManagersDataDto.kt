/*
 * Groups a team's optional vice-captain with its admins; admins default to empty.
 */
package com.brasarex.app.feature.team.data.dto

data class ManagersDataDto(
    val viceCaptain: MembershipBriefDto? = null,
    val admins: List<MembershipBriefDto> = emptyList(),
)
