/*
 * Response holding an optional match player and an optional match version, both defaulting to
 * null.
 */
package com.brasarex.app.feature.match.data.dto

data class UpdatePlayerResponseDto(
    val player: MatchPlayerDto? = null,
    val matchVersion: Long? = null
)
