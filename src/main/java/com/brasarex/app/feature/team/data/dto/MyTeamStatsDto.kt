package com.brasarex.app.feature.team.data.dto

/**
 * - 마이팀 종합 스탯
 * - 마이 선수 스탯(타자 한 개: AB/H/AVG 등 기초 표)
 */
data class MyTeamStatsDto(
    val teamId: Long = 0L,
    val teamName: String? = null,
    val kind: String? = null,
    val empty: Boolean = true,

    // 마이 선수 스탯(타자 1명)
    val name: String? = null,
    val jerseyNumber: String? = null,
    val avatarUrl: String? = null,
    val games: Int = 0,
    val batting: MyBattingTotalsDto? = null,
    val rates: MyBattingRatesDto? = null,

    // 메타
    val updatedAt: String? = null,
    val lastMatch: MyLastMatchDto? = null,
)
