/*
 * Holds a fielding sequence such as 6-4-3 as a list of hops plus a fly flag. It gives the joined
 * label and picks the arc Y values for drawing.
 */
package com.brasarex.app.feature.stats.presentation

data class ScorecardFieldPath(
    val hops: List<String>,
    val fly: Boolean
) {
    fun display(dash: String = THROW_DASH): String = hops.joinToString(dash)

    /** Arc endpoint Y: [high] for a grounder, [low] for a fly. */
    fun arcEndY(low: Float, high: Float): Float =
        if (fly) low else high

    /** Arc control Y: [low] for a grounder, [high] for a fly. */
    fun arcControlY(low: Float, high: Float): Float =
        if (fly) high else low

    companion object {
        const val FLY_PREFIX = "F"
        /**
         * This is the default joiner. parse also splits on this character, not just on an ASCII
         * hyphen.
         */
        const val THROW_DASH = "\uff0d"

        /** Parses e.g. "6-4-3" or "F8"; returns null when no hops remain. */
        fun parse(raw: String?): ScorecardFieldPath? {
            var s = raw?.trim()?.toString() ?: ""
            if (s.isEmpty()) return null
            // A leading F counts as a fly only when a digit follows it. So "F8" gives hops [8]
            // with fly true, while "F" or "FC" stay ordinary hops.
            val fly = s.length >= 2 &&
                s.startsWith(FLY_PREFIX, ignoreCase = true) &&
                Character.isDigit(s[1])
            if (fly) s = s.substring(1)
            // Blank segments are dropped, so "6--3" yields [6, 3], and "-" alone returns null.
            val hops = s.split('-', '\uff0d')
                .map { it.trim() }
                .filter { it.isNotEmpty() }
            if (hops.isEmpty()) return null
            return ScorecardFieldPath(hops, fly)
        }
    }
}
