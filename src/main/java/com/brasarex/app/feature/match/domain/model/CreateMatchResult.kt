/*
 * Groups a created match summary with its players and matchVersion.
 */
package com.brasarex.app.feature.match.domain.model

data class CreateMatchResult(
    val match: MatchSummary,
    val players: List<MatchPlayer>,
    val matchVersion: Long
)
