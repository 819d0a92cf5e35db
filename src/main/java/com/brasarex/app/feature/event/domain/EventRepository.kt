/*
 * Declares the event operations that feature code calls: paging a team's events, reading one event
 * or its signup board, creating and cancelling events, and confirming a roster. Every method is
 * suspend, so it must be called from a coroutine.
 */
package com.brasarex.app.feature.event.domain

import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.event.domain.model.ConfirmRosterResult
import com.brasarex.app.feature.event.domain.model.CreateEventParams
import com.brasarex.app.feature.event.domain.model.CreateEventResult
import com.brasarex.app.feature.event.domain.model.EventBoard
import com.brasarex.app.feature.event.domain.model.EventDetail
import com.brasarex.app.feature.event.domain.model.EventSummary

interface EventRepository {
    @Throws(AppException::class)
    suspend fun listEvents(teamId: Long, page: Int = 1, pageSize: Int = 20): List<EventSummary>
    suspend fun getEvent(eventId: Long): EventDetail
    suspend fun createEvent(params: CreateEventParams): CreateEventResult
    /**
     * Cancel and confirm both take the event version along with its id.
     */
    suspend fun cancelEvent(eventId: Long, version: Long, cancelReason: String? = null): EventDetail
    suspend fun getBoard(eventId: Long): EventBoard
    suspend fun confirmRoster(eventId: Long, version: Long, signupIds: List<Long>): ConfirmRosterResult
}
