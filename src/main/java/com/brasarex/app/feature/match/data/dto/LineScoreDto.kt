/*
 * Run totals for home and away in one inning, all nullable.
 */
package com.brasarex.app.feature.match.data.dto

data class LineScoreDto(
    val inning: Int? = null,
    val homeRuns: Int? = null,
    val awayRuns: Int? = null
)
