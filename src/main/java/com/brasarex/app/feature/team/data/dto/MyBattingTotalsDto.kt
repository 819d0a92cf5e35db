package com.brasarex.app.feature.team.data.dto

/** 타격 누적 totals. 필드 누락 시 0 fallback. */
data class MyBattingTotalsDto(
    val g: Int = 0, val ab: Int = 0, val h: Int = 0,
    val doubles: Int = 0, val triples: Int = 0, val hr: Int = 0,
    val r: Int = 0, val rbi: Int = 0,
    val bb: Int = 0, val so: Int = 0, val hbp: Int = 0,
    val sf: Int = 0, val sac: Int = 0, val sb: Int = 0,
)
