package com.brasarex.app.feature.team.domain.model

/** 特定試合における選手のボックス（とってもシンプル版） */
data class MyMatchBox(
    val name: String? = null,
    val jerseyNumber: String? = null,
    val battingOrder: Int? = null,
    val ab: Int = 0,
    val h: Int = 0,
    val r: Int = 0,
    val rbi: Int = 0,
    val so: Int = 0,
    val bb: Int = 0,
    val hr: Int = 0,
    val sb: Int = 0,
    val avg: String = ".---"
)
