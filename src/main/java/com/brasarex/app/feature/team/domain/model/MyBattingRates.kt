/*
 * Holds four batting rate strings, each showing .--- until a value is given.
 */
package com.brasarex.app.feature.team.domain.model

data class MyBattingRates(
    val avg: String = ".---",
    val obp: String = ".---",
    val slg: String = ".---",
    val ops: String = ".---",
)
