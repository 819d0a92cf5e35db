package com.brasarex.app.feature.team.data.dto

/** 当前用户的打击率数据（字符串形式）。 */
data class MyBattingRatesDto(
    val avg: String? = null,
    val obp: String? = null,
    val slg: String? = null,
    val ops: String? = null,
)
