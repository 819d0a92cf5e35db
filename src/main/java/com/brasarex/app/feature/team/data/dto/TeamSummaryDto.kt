/*
 * Summary of one team: teamId and name are required, while every other field defaults to null.
 */
package com.brasarex.app.feature.team.data.dto

data class TeamSummaryDto(
    val teamId: Long,
    val teamCode: String? = null,
    val name: String,
    val logoAssetId: String? = null,
    val logoUrl: String? = null,
    val status: String? = null,
    val memberCount: Int? = null,
    val availableCount: Int? = null,
    val injuredCount: Int? = null,
)
