package com.brasarex.app.feature.match.domain.model

/**
 * Live state wrapped together with the optional match detail, lineups and
 * scoring permission.
 */
data class LiveBundle(
    val live: LiveState,
    val match: MatchDetail? = null,
    val lineups: Lineups? = null,
    val canScore: Boolean? = null,
)
