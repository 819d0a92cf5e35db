/*
 * Pairs an updated match detail with the match version that goes with it.
 */
package com.brasarex.app.feature.match.domain.model

data class UpdateMatchResult(
    val match: MatchDetail,
    val matchVersion: Long,
)
