/*
 * Key function for event items that returns null for every item, whatever its contents.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.event.domain.model.EventSummary

private object EventItemsDefaultKey : (EventSummary) -> Any? {
    override fun invoke(item: EventSummary): Any? = null
}
