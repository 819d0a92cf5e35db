/*
 * Carries a required version plus optional member fields, each of which is null unless set.
 */
package com.brasarex.app.feature.team.data.dto

data class UpdateMemberRequestDto(
    val version: Long,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val availabilityStatus: String? = null,
    val status: String? = null,
)
