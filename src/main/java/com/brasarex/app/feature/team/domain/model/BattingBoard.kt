/*
 * Groups one team's batting rows under a kind that defaults to OFFICIAL.
 */
package com.brasarex.app.feature.team.domain.model

data class BattingBoard(
    val teamId: Long,
    val teamName: String,
    val kind: String = "OFFICIAL",
    val items: List<BattingBoardRow> = emptyList(),
)
