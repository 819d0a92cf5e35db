package com.brasarex.app.feature.team.domain.model

/** チームの投手成績一覧 */
data class PitchingBoard(
    val teamId: Long,
    val teamName: String,
    val kind: String = "OFFICIAL",
    val items: List<PitchingBoardRow> = emptyList()
)
