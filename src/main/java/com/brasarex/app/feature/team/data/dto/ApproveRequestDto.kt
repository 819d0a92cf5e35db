/*
 * Approval input with a required jersey number, while roster name and id list stay optional.
 */
package com.brasarex.app.feature.team.data.dto

data class ApproveRequestDto(
    val jerseyNumber: String,
    val rosterName: String? = null,
    val mergeMatchPlayerIds: List<Long>? = null,
)
