/*
 * One template slot with a required membership id and fielding position; the batting order may be
 * null.
 */
package com.brasarex.app.feature.match.data.dto

data class CreateLineupTemplateSlotDto(
    val membershipId: Long,
    val battingOrder: Int?,
    val fieldingPosition: String,
)
