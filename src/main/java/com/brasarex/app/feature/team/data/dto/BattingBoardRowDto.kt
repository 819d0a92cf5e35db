package com.brasarex.app.feature.team.data.dto

/** 전광판 · 타자. */
data class BattingBoardRowDto(
    val userId: Long = 0,
    val name: String? = null,
    val jerseyNumber: String? = null,
    val g: Int = 0,
    val ab: Int = 0,
    val h: Int = 0,
    val r: Int = 0,
    val rbi: Int = 0,
    val hr: Int = 0,
    val so: Int = 0,
    val bb: Int = 0,
)
