/*
 * Request to create a team by name, with an optional logo asset.
 */
package com.brasarex.app.feature.team.data.dto

data class CreateTeamRequestDto(
    val name: String,
    val logoAssetId: String? = null,
)
