/*
 * Holds one event's summary as plain values, keeping times and statuses as unparsed strings.
 */
package com.brasarex.app.feature.event.data.dto

data class EventSummaryDto(

    val eventId: Long,
    val teamId: Long,
    val title: String? = null,
    val eventType: String? = null,
    val status: String? = null,
    val startAt: String? = null,
    val deadline: String? = null,
    val venueName: String? = null,
    val opponentName: String? = null,
    val allowLate: Boolean? = null,
    val goingCount: Int? = null,
    val leaveCount: Int? = null,
    val matchId: Long? = null,
    val deadlinePassed: Boolean? = null,
    val mpSignupOpen: Boolean? = null,
    val version: Long? = null,
    val createdAt: String? = null
)
