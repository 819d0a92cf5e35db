/*
 * Turns a per-event content-type function into an index-based one; the result may be null.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.event.domain.model.EventSummary

private class EventItemContentType(
    private val items: List<EventSummary>,
    private val contentType: (EventSummary) -> Any?,
) : (Int) -> Any? {
    /**
     * The index must lie within the list, or the lookup throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
