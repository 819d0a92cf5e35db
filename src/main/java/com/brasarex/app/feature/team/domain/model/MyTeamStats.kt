package com.brasarex.app.feature.team.domain.model

/** チームにおける自分のスタッツ */
data class MyTeamStats(
    val teamId: Long,
    val teamName: String,
    val kind: String = "OFFICIAL",
    val empty: Boolean = true,
    val name: String = "",
    val jerseyNumber: String? = null,
    val avatarUrl: String? = null,
    val games: Int = 0,
    val batting: MyBattingTotals? = null,
    val rates: MyBattingRates = MyBattingRates(),
    val updatedAt: String? = null,
    val lastMatch: MyLastMatch? = null
)
