package com.brasarex.app.feature.stats.presentation

import com.brasarex.app.feature.team.domain.model.BattingBoard
import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import com.brasarex.app.feature.team.domain.model.PitchingBoard
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow

/**
 * 한 양식의 팀 페이지 상태. 타자 보드(board/summary/rows)와 투수 보드(pitching*)를
 * 함께 들고간다.
 */
data class StatsTeamUiState(
    val loading: Boolean = true,
    val kind: String = "OFFICIAL",
    val teamName: String = "",
    val board: BattingBoard? = null,
    val summary: TeamBoardSummary? = null,
    val rows: List<BattingBoardRow> = emptyList(),
    val pitchingBoard: PitchingBoard? = null,
    val pitchSummary: TeamPitchSummary? = null,
    val pitchRows: List<PitchingBoardRow> = emptyList(),
    val currentUserId: Long? = null,
    val errorMessage: String? = null,
)
