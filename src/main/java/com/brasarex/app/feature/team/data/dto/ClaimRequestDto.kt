/*
 * Request naming a membership, with optional match player ids to merge.
 */
package com.brasarex.app.feature.team.data.dto

data class ClaimRequestDto(
    val membershipId: Long,
    val mergeMatchPlayerIds: List<Long>? = null,
)
