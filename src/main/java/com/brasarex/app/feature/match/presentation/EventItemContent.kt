/*
 * Renders one event row by index, giving the card an open callback that passes only the event id
 * upward.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.brasarex.app.feature.event.domain.model.EventSummary

@Composable
private fun LazyItemScope.EventItemContent(
    index: Int,
    items: List<EventSummary>,
    onOpenEvent: (Long) -> Unit,
) {
    val bundle = items[index]
    EventListCard(
        event = bundle,
        onOpen = { onOpenEvent(bundle.eventId) },
    )
}
