/*
 * Holds one player's counting stats for a public board row and renders their batting average.
 */
package com.brasarex.app.feature.share.domain.model

import java.util.Locale

/** 보드 한 행. */
data class PublicBoardRow(
    val userId: Long,
    val name: String,
    val jerseyNumber: String?,
    val g: Int,
    val ab: Int,
    val h: Int,
    val rbi: Int,
    val hr: Int,
) {
    /** 타율 .렌더링. ab=0 → .000. */
    fun getAvg(): String {
        if (ab <= 0) return ".000"
        // Rounds to thousandths, so h=1, ab=3 gives 333 (".333"), while h equal to ab gives 1000
        // ("1.000").
        val micro = kotlin.math.round((h.toDouble() / ab) * 1000.0).toInt().coerceIn(0, 1000)
        if (micro >= 1000) return "1.000"
        return ".%03d".format(Locale.US, micro)
    }
}
