/*
 * Scorer memberships returned as a list that is empty when none are given.
 */
package com.brasarex.app.feature.team.data.dto

data class ScorersDataDto(
    val items: List<MembershipDto> = emptyList(),
)
