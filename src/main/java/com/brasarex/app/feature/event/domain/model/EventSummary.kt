/*
 * Carries one event's summary as read-only values, with start and deadline times kept as strings
 * rather than parsed dates.
 */
package com.brasarex.app.feature.event.domain.model

/**
 * Generated equality compares every field, including version, and the defaults let callers leave
 * the optional fields out.
 */
data class EventSummary(
    val eventId: Long,
    val teamId: Long,
    val title: String,
    val eventType: String,
    val status: String,
    val startAt: String? = null,
    val deadline: String? = null,
    val venueName: String? = null,
    val opponentName: String? = null,
    val allowLate: Boolean = false,
    val goingCount: Int = 0,
    val leaveCount: Int = 0,
    val matchId: Long? = null,
    val deadlinePassed: Boolean = false,
    val mpSignupOpen: Boolean = false,
    val version: Long = 0
)
