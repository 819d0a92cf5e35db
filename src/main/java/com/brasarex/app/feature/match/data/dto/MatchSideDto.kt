/*
 * Holds one side of a match, where sideCode is required and every other field defaults to null.
 */
package com.brasarex.app.feature.match.data.dto

data class MatchSideDto(
    val sideCode: String,
    val sideSource: String? = null,
    val teamId: Long? = null,
    val nameSnapshot: String? = null,
    val logoAssetId: String? = null,
    val logoUrl: String? = null,
)
