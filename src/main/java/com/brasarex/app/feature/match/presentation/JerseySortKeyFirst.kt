/*
 * Orders match players ascending by the key that jerseySortKey derives from each player's jersey
 * number snapshot.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchPlayer

private class JerseySortKeyFirst : Comparator<MatchPlayer> {
  override fun compare(a: MatchPlayer, b: MatchPlayer): Int =
    compareValues(jerseySortKey(a.jerseyNumberSnapshot), jerseySortKey(b.jerseyNumberSnapshot))
}
