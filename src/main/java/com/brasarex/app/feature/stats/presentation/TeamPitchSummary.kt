package com.brasarex.app.feature.stats.presentation

/** 팀 투구 요약. */
data class TeamPitchSummary(
    val pitcherCount: Int,
    val teamIp: String,
    val totalSo: Int
)
