/*
 * Wraps a list of memberships, defaulting to empty rather than null.
 */
package com.brasarex.app.feature.team.data.dto

data class MembersDataDto(
    val items: List<MembershipDto> = emptyList(),
)
