/*
 * Carries a page of event summaries, defaulting to page 1, size 20.
 */
package com.brasarex.app.feature.event.data.dto

data class EventListDataDto(
    val items: List<EventSummaryDto>? = null,
    val total: Long = 0,
    val page: Int = 1,
    val pageSize: Int = 20,
)
