/*
 * Turns a per-event key function into an index-based one by looking up the event in the captured
 * list.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.event.domain.model.EventSummary

private class EventItemKey(
    private val items: List<EventSummary>,
    private val key: (EventSummary) -> Any,
) : (Int) -> Any {
    /**
     * The index must lie within the list, or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
