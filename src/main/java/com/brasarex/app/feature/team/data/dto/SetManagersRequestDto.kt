/*
 * Request naming a nullable vice-captain membership and a required list of admin membership ids.
 */
package com.brasarex.app.feature.team.data.dto

data class SetManagersRequestDto(
    val viceCaptainMembershipId: Long?,
    val adminMembershipIds: List<Long>,
)
