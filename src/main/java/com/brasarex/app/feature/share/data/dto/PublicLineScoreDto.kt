/*
 * Runs per inning for each side, with every field defaulting to zero.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicLineScoreDto(
    val inning: Int = 0,
    val homeRuns: Int = 0,
    val awayRuns: Int = 0,
)
