/*
 * Picks the runner actions a play allows and preselects, using string codes for bases and actions
 * plus the current outs. At two outs with a runner on base, holds are refused and no defaults are
 * given. In that case the actions come from the one runner chosen to be out.
 */
package com.brasarex.app.feature.match.domain

object FcProPlanning {
    const val BASE_FIRST = "FIRST"
    const val BASE_SECOND = "SECOND"
    const val BASE_THIRD = "THIRD"
    const val BASE_HOME = "HOME"

    const val ACTION_HOLD = "HOLD"
    const val ACTION_ADVANCE = "ADVANCE"
    const val ACTION_OUT = "OUT"

    val occupiedBaseOrder = listOf(BASE_FIRST, BASE_SECOND, BASE_THIRD)
    val actionCodes = listOf(ACTION_HOLD, ACTION_ADVANCE, ACTION_OUT)
    const val OUTS_BEFORE_INNING_END = 2

    fun isTwoOutEndingMode(currentOuts: Int, occupiedBases: Collection<String>): Boolean =
        currentOuts >= OUTS_BEFORE_INNING_END && occupiedBases.isNotEmpty()

    fun isHoldAllowed(base: String, currentOuts: Int, occupiedBases: Collection<String>): Boolean {
        if (isTwoOutEndingMode(currentOuts, occupiedBases)) return false
        // Only a runner on first is barred from holding: with FIRST and SECOND occupied, SECOND
        // may hold but FIRST may not.
        return base != BASE_FIRST || BASE_FIRST !in occupiedBases
    }

    fun defaultActions(occupiedBases: Collection<String>, currentOuts: Int): Map<String, String> {
        if (isTwoOutEndingMode(currentOuts, occupiedBases)) return emptyMap()
        val defaults = occupiedBases.associateWith { ACTION_HOLD }.toMutableMap()
        if (BASE_FIRST in occupiedBases) {
            defaults[BASE_FIRST] = ACTION_ADVANCE
        }
        return defaults
    }

    fun twoOutEndingActions(occupiedBases: Collection<String>, outBase: String): Map<String, String>? {
        // Returns null when the chosen out base has no runner.
        if (outBase !in occupiedBases) return null
        val actions = occupiedBases.associateWith { ACTION_HOLD }.toMutableMap()
        actions[outBase] = ACTION_OUT

        // Advance the consecutive runners from first base, stopping at a gap or at the out base.
        for (base in occupiedBaseOrder) {
            // With all three bases occupied and THIRD out, FIRST and SECOND advance. With FIRST
            // out, the loop stops at once and every other runner holds.
            if (base !in occupiedBases || actions[base] == ACTION_OUT) break
            actions[base] = ACTION_ADVANCE
        }

        return actions
    }
}
