/*
 * Requires a version; the name and logo asset id are optional and default to null.
 */
package com.brasarex.app.feature.team.data.dto

data class UpdateTeamRequestDto(
    val version: Long,
    val name: String? = null,
    val logoAssetId: String? = null,
)
