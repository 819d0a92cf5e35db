/*
 * Groups an optional match with its line scores and player stats, whose lists default to empty.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicShareResultDto(
    val match: PublicShareMatchDto? = null,
    val lineScores: List<PublicLineScoreDto> = emptyList(),
    val players: List<PublicPlayerStatDto> = emptyList()
)
