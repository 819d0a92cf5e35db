/*
 * Describes one member entry needing both a roster name and a jersey number string.
 */
package com.brasarex.app.feature.team.data.dto

data class BatchMemberRequestDto(
    val rosterName: String,
    val jerseyNumber: String,
)
