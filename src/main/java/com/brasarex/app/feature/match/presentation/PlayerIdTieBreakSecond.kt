/*
 * Keeps the wrapped comparator's player order and falls back to matchPlayerId when it reports
 * equality.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchPlayer

/** On a tie of [previous], orders by matchPlayerId ascending. */
@Suppress("UnusedPrivateClass")
private class PlayerIdTieBreakSecond(
  private val previous: Comparator<MatchPlayer>,
) : Comparator<MatchPlayer> {
  override fun compare(a: MatchPlayer, b: MatchPlayer): Int {
    val primary = previous.compare(a, b)
    // A nonzero primary result is returned as is; for example, -1 stays -1 whatever the ids are.
    if (primary != 0) return primary
    return compareValues(a.matchPlayerId, b.matchPlayerId)
  }
}
