/*
 * Sorts match players in ascending order of jerseySortKey, which is computed from each player's
 * jersey number snapshot.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchPlayer

private class JerseySortKeySecond : Comparator<MatchPlayer> {
  override fun compare(a: MatchPlayer, b: MatchPlayer): Int =
    compareValues(jerseySortKey(a.jerseyNumberSnapshot), jerseySortKey(b.jerseyNumberSnapshot))
}
