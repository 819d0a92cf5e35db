package com.brasarex.app.feature.stats.presentation

/** 팀 타격 요약. */
data class TeamBoardSummary(
    val batterCount: Int,
    val teamAvg: String,      // 팀 타율
    val totalHits: Int
)
