package com.brasarex.app.feature.team.data.dto

/** 소속 팀별 통산 스냅샷. */
data class MyCareerTeamDto(
    val teamId: Long = 0L,
    val teamName: String? = null,
    val teamStatus: String? = null,
    val membershipStatus: String? = null,
    val games: Int = 0, val h: Int = 0, val rbi: Int = 0, val hr: Int = 0,
)
