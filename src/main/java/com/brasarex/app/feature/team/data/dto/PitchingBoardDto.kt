/*
 * Pitching board rows for one team; items defaults to an empty list.
 */
package com.brasarex.app.feature.team.data.dto

data class PitchingBoardDto(
    val teamId: Long = 0L,
    val teamName: String? = null,
    val kind: String? = null,
    val items: List<PitchingBoardRowDto> = emptyList(),
)
