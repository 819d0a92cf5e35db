/*
 * Wraps another player comparator, keeping its order and using matchPlayerId only to settle ties.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchPlayer

/** On a tie of [previous], orders by matchPlayerId ascending. */
@Suppress("UnusedPrivateClass")
private class PlayerIdTieBreakFirst(
  private val previous: Comparator<MatchPlayer>,
) : Comparator<MatchPlayer> {
  override fun compare(a: MatchPlayer, b: MatchPlayer): Int {
    val primary = previous.compare(a, b)
    // With equal primary keys, players with ids 3 and 7 compare negative, so 3 sorts first.
    if (primary != 0) return primary
    return compareValues(a.matchPlayerId, b.matchPlayerId)
  }
}
