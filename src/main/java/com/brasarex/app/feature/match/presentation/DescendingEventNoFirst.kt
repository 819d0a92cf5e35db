/*
 * Orders match events with the highest eventNo first, because b is compared before a.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.domain.model.MatchEvent

private class DescendingEventNoFirst : Comparator<MatchEvent> {
  override fun compare(a: MatchEvent, b: MatchEvent): Int = compareValues(b.eventNo, a.eventNo)
}
