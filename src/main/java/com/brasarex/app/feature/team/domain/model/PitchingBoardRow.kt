/*
 * Holds a pitcher's counting stats for a leaderboard and formats derived figures from outs, hits,
 * walks and pitch counts as display strings.
 */
package com.brasarex.app.feature.team.domain.model

import java.util.Locale

/** Pitching personal stats (leader-board). */
data class PitchingBoardRow(
    val userId: Long,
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
) {
    /** 投球局数（3 outs = 1.0） */
    val ip: String get() = "${outs / 3}.${outs % 3}"

    /** WHIP = (H+BB) / 局数。局数为 0 → ".---"。 */
    val whip: String get() {
        if (outs <= 0) return ".---"
        // Uses fractional innings, so 7 outs count as 2.333, unlike the "2.1" shown by ip.
        val inn = outs / 3.0
        val whip = (h + bb).toDouble() / inn
        // Ten or above keeps one decimal: 11 allowed over 3 outs gives "11.0".
        return if (whip >= 10) String.format(Locale.US, "%.1f", whip) else String.format(Locale.US, "%.2f", whip)
    }

    /** 好球率（0–100%）；无投球数 → "—"。 */
    val strikePct: String get() = if (pitches <= 0) "—" else "${(kotlin.math.round(strikes * 100.0 / pitches)).toInt().coerceIn(0, 100)}%"
}
