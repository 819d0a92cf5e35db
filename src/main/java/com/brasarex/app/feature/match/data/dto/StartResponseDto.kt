package com.brasarex.app.feature.match.data.dto

/** Start response: the match plus its live snapshot. */
data class StartResponseDto(
    val match: MatchSummaryDto? = null,
    val live: LiveDto? = null,
)
