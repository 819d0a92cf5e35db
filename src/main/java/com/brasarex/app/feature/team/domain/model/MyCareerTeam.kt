package com.brasarex.app.feature.team.domain.model

/** 我的生涯中單一球隊的數據。 */
data class MyCareerTeam(
    val teamId: Long,
    val teamName: String,
    val teamStatus: String,
    val membershipStatus: String?,
    val games: Int,
    val h: Int,
    val rbi: Int,
    val hr: Int,
)
