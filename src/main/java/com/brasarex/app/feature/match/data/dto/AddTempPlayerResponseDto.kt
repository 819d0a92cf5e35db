/*
 * Reply holding the added player and a match version; both are nullable and default to null.
 */
package com.brasarex.app.feature.match.data.dto

data class AddTempPlayerResponseDto(
    val player: MatchPlayerDto? = null,
    val matchVersion: Long? = null
)
