/*
 * Response holding an optional match detail and an optional match version, both defaulting to
 * null.
 */
package com.brasarex.app.feature.match.data.dto

data class UpdateMatchResponseDto(
    val match: MatchDetailDto? = null,
    val matchVersion: Long? = null
)
