/*
 * Holds one event's details as an immutable data class, so instances compare by field values and
 * change only through copy.
 */
package com.brasarex.app.feature.event.domain.model

/**
 * Only the ids, title, type and status are required; every other field defaults to null, false or
 * zero when omitted.
 */
data class EventDetail(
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
    val version: Long = 0,
    val note: String? = null,
    val shareToken: String? = null,
    val mpPath: String? = null,
)
