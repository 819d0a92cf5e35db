/*
 * Holds batting board rows for one team, with teamId defaulting to 0 and items to empty.
 */
package com.brasarex.app.feature.team.data.dto

data class BattingBoardDto(
    val teamId: Long = 0,
    val teamName: String? = null,
    val kind: String? = null,
    val items: List<BattingBoardRowDto> = emptyList(),
)
