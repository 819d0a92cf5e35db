package com.brasarex.app.feature.team.domain.model

/**
 * 我最近一場比賽的紀錄，[myBox] 為自己在該場的打擊數據。
 */
data class MyLastMatch(
    val matchId: Long,
    val matchKind: String = "OFFICIAL",
    val endedAt: String? = null,
    val startedAt: String? = null,
    val venueName: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val myBox: MyMatchBox? = null,
)
