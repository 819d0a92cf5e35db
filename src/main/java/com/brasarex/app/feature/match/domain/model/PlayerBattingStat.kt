/*
 * Holds one player's batting counts for a match and derives AVG, OBP, SLG and OPS strings from
 * them on every read. Each rate goes to formatBattingRate, which gets null instead of a quotient
 * whenever its denominator is zero.
 */
package com.brasarex.app.feature.match.domain.model

data class PlayerBattingStat(
    val matchPlayerId: Long,
    val sideCode: String,
    val name: String? = null,
    val jerseyNumber: String? = null,
    val avatarUrl: String? = null,
    val userId: Long? = null,
    val battingOrder: Int? = null,
    val ab: Int = 0,
    val h: Int = 0,
    val doubles: Int = 0,
    val triples: Int = 0,
    val hr: Int = 0,
    val r: Int = 0,
    val rbi: Int = 0,
    val so: Int = 0,
    val bb: Int = 0,
    val ibb: Int = 0,
    val hbp: Int = 0,
    val sf: Int = 0,
    val sb: Int = 0
) {
    /** 타율 (AB=0이면 비율 없음). */
    val avg: String
        get() = formatBattingRate(if (ab <= 0) null else h.toDouble() / ab)

    /** 출루율 (PA=0이면 비율 없음). PA = AB+BB+HBP+SF. */
    val obp: String
        get() {
            val pa = ab + bb + hbp + sf
            // SF counts toward PA but not toward reaching base: 1 H, 1 BB and 1 SF in 3 AB gives
            // 2/5.
            val onBase = h + bb + hbp
            return formatBattingRate(if (pa <= 0) null else onBase.toDouble() / pa)
        }

    /**
     * 장타율 (AB=0이면 비율 없음). 0/0=NaN·Inf화의 반례 가드.
     * 단타=H-2B-3B-HR / 2B 2배 / 3B 3배 / HR 4배.
     */
    val slg: String
        get() {
            if (ab <= 0) return formatBattingRate(null)
            val singles = h - doubles - triples - hr
            // Example: 5 H including one 2B and one HR leaves 3 singles, so TB = 3 + 2 + 4 = 9.
            val tb = singles * 1 + doubles * 2 + triples * 3 + hr * 4
            return formatBattingRate(tb.toDouble() / ab)
        }

    /** OPS = OBP + SLG (분모가 0인 항은 0으로 계산, 둘 다 0이면 비율 없음). */
    val ops: String
        get() {
            val pa = ab + bb + hbp + sf
            if (ab <= 0 && pa <= 0) return formatBattingRate(null)
            // OBP and SLG are recomputed from the counts here because obp and slg are already
            // formatted strings. A term whose denominator is zero adds 0.0.
            val d = (if (pa > 0) (h + bb + hbp).toDouble() / pa else 0.0) +
                (if (ab > 0) {
                    (h - doubles - triples - hr + doubles * 2 + triples * 3 + hr * 4)
                        .toDouble() / ab
                } else 0.0)
            return formatBattingRate(d)
        }
}
