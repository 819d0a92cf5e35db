/*
 * Holds one player's batting counts and derives the average as a three-digit string.
 */
package com.brasarex.app.feature.team.domain.model

import java.util.Locale

data class BattingBoardRow(
    val userId: Long,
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
) {
    /**
     * For example, 7 hits in 20 at-bats rounds to 350 and shows as .350; zero at-bats shows .000,
     * and a perfect 1000 shows as 1.000.
     */
    val avg: String
        get() = if (ab <= 0) ".000"
        else (h.toDouble() / ab.toDouble()).let { kotlin.math.round(it * 1000.0).toInt().coerceIn(0, 1000) }
            .let { if (it >= 1000) "1.000" else ".%03d".format(Locale.US, it) }
}
