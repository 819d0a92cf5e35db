package com.brasarex.app.feature.team.data.dto

/** 내 마지막 경기 요약. */
data class MyLastMatchDto(
    val matchId: Long = 0L,
    val matchKind: String? = null,
    val endedAt: String? = null,
    val startedAt: String? = null,
    val venueName: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val myBox: MyMatchBoxDto? = null,
)
