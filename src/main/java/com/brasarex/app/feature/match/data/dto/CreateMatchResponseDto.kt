/*
 * Holds the created match's summary, with an optional player list and version.
 */
package com.brasarex.app.feature.match.data.dto

data class CreateMatchResponseDto(
    val match: MatchSummaryDto,
    val players: List<MatchPlayerDto>? = null,
    val matchVersion: Long? = null,
)
