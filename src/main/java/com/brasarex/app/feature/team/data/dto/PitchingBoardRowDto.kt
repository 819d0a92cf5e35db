package com.brasarex.app.feature.team.data.dto

// 투수 기록 한 줄: 경기·아웃·피안타·삼진·볼넷·실점, 상대 타자·투구 수·스트라이크·볼.
data class PitchingBoardRowDto(
    val userId: Long = 0L,
    val name: String? = null,
    val jerseyNumber: String? = null,
    val g: Int = 0,
    val outs: Int = 0,
    val h: Int = 0,
    val so: Int = 0,
    val bb: Int = 0,
    val r: Int = 0,
    val bf: Int = 0,
    val pitches: Int = 0,
    val strikes: Int = 0,
    val balls: Int = 0,
)
