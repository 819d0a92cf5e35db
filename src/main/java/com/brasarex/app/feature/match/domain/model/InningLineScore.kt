/*
 * Holds one inning's home and away runs, each defaulting to zero.
 */
package com.brasarex.app.feature.match.domain.model

data class InningLineScore(
    val inning: Int,
    val homeRuns: Int = 0,
    val awayRuns: Int = 0
)
