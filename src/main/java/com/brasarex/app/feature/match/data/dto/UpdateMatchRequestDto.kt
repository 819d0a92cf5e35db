/*
 * Pairs the required match version with optional away-side name, source, team id and logo asset
 * id, all defaulting to null.
 */
package com.brasarex.app.feature.match.data.dto

data class UpdateMatchRequestDto(
    val matchVersion: Long,
    val awayName: String? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val awayLogoAssetId: String? = null
)
