/*
 * Compares batting stats by ascending battingOrder; a null order becomes Int.MAX_VALUE, so
 * unnumbered players follow all numbered ones.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

class DeliverFullBattingOrderFallbackComparator : Comparator<PlayerBattingStat> {
    override fun compare(a: PlayerBattingStat, b: PlayerBattingStat): Int =
        compareValues(a.battingOrder ?: Int.MAX_VALUE, b.battingOrder ?: Int.MAX_VALUE)
}
