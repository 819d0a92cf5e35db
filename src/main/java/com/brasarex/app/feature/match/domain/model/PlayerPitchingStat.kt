/*
 * Holds one pitcher's counts for a match and renders innings pitched, WHIP and strike percentage
 * as strings computed on each read. Outs are the base unit: ip shows whole innings plus leftover
 * outs, while WHIP divides by outs/3 as a true fraction.
 */
package com.brasarex.app.feature.match.domain.model

import java.util.Locale

data class PlayerPitchingStat(
    val matchPlayerId: Long,
    val sideCode: String,
    val name: String? = null,
    val jerseyNumber: String? = null,
    val userId: Long? = null,
    /** 총투구 — 스트라이크율 분모. */
    val pitches: Int = 0,
    val strikes: Int = 0,
    val balls: Int = 0,
    val h: Int = 0,
    val so: Int = 0,
    val bb: Int = 0,
    val ibb: Int = 0,
    val r: Int = 0,
    val bf: Int = 0,
    /** 총 아웃 수 — IP 분수 표기(5.2=5⅔)·WHIP 분모. */
    val outs: Int = 0
) {
    /** 이닝 = `outs/3.(outs%3)` 분수 표기 (예 17 outs→"5.2"). */
    val ip: String
        get() = "${outs / 3}.${outs % 3}"

    /**
     * WHIP = (H+BB)/(outs/3). outs=0이면 `.---`. 10 미만은 `%.2f`, 10 이상은 `%.1f` (Locale.US).
     * NaN·Inf 반례 방어.
     */
    val whip: String
        get() {
            if (outs <= 0) return ".---"
            // Real division keeps partial innings: 17 outs is 5.667 innings, so 7 H+BB gives a
            // WHIP of 1.24.
            val innings = outs / 3.0
            val d = (h + bb) / innings
            return if (d >= 10.0) "%.1f".format(Locale.US, d)
            else "%.2f".format(Locale.US, d)
        }

    /** 스트라이크율 = strikes/pitches (÷0 가드 "—"). 반올림은 짝수 쪽(rint), 0~100으로 제한. */
    val strikePct: String
        get() {
            if (pitches <= 0) return "—"
            // Example: 37 strikes out of 59 pitches is 62.71, which rounds to 63%.
            val pct = kotlin.math.round(strikes * 100.0 / pitches).toInt()
                .coerceIn(0, 100)
            return "$pct%"
        }
}
