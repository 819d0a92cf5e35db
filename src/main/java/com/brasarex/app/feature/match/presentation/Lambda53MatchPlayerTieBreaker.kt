/*
 * Wraps a base comparator and breaks its ties by matchPlayerId, so players equal under the base
 * still get a fixed order.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

class Lambda53MatchPlayerTieBreaker(
    private val baseComparator: Comparator<PlayerBattingStat>,
) : Comparator<PlayerBattingStat> {
    override fun compare(a: PlayerBattingStat, b: PlayerBattingStat): Int {
        val byBase = baseComparator.compare(a, b)
        // Any nonzero base result is returned unchanged; for example, two players without a
        // batting order fall through and sort by ascending matchPlayerId.
        if (byBase != 0) return byBase
        return compareValues(a.matchPlayerId, b.matchPlayerId)
    }
}
