/*
 * Compares batting stats by ascending battingOrder, with a missing order sorting as the largest
 * value.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

/**
 * Sorts by batting order, placing players without one last.
 */
class DeliverFullBattingOrderComparator : Comparator<PlayerBattingStat> {
    /**
     * With orders 3 and null, the values compared are 3 and Int.MAX_VALUE, so 3 comes first; two
     * nulls compare equal.
     */
    override fun compare(a: PlayerBattingStat, b: PlayerBattingStat): Int =
        compareValues(a.battingOrder ?: Int.MAX_VALUE, b.battingOrder ?: Int.MAX_VALUE)
}
