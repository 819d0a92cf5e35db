/*
 * Sorts events by eventNo descending by swapping the arguments, so 9 comes before 4.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchEvent

private class DescendingEventNoSecond : Comparator<MatchEvent> {
  override fun compare(a: MatchEvent, b: MatchEvent): Int = compareValues(b.eventNo, a.eventNo)
}
