/*
 * Holds a match version plus optional away-side fields, each defaulting to null.
 */
package com.brasarex.app.feature.match.domain.model

data class UpdateMatchParams(
    val matchVersion: Long,
    val awayName: String? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val awayLogoAssetId: String? = null,
)
