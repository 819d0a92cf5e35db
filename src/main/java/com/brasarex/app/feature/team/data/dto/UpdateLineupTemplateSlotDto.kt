/*
 * One lineup slot: a membership, a fielding position and an optional batting order.
 */
package com.brasarex.app.feature.team.data.dto

data class UpdateLineupTemplateSlotDto(
    val membershipId: Long,
    val battingOrder: Int?,
    val fieldingPosition: String,
)
