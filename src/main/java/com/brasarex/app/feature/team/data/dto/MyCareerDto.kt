package com.brasarex.app.feature.team.data.dto

/** 내 통산 기록. null 가능 필드 모두 nullable. */
data class MyCareerDto(
    val kind: String? = null,
    val games: Int = 0,
    val teams: List<MyCareerTeamDto> = emptyList(),
)
