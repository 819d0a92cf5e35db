/*
 * Holds one event's detail record, where only eventId and teamId must be given. Every other field
 * is nullable and defaults to null, so a payload that lacks them still builds an instance. Times
 * such as startAt and deadline stay raw strings.
 */
package com.brasarex.app.feature.event.data.dto

/**
 * As a data class, two instances with equal fields compare equal, and copy can change single
 * fields.
 */
data class EventDetailDto(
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
    val createdAt: String? = null,
    val note: String? = null,
    val shareToken: String? = null,
    val mpPath: String? = null,
    val confirmedAt: String? = null,
    val cancelledAt: String? = null,
    val cancelReason: String? = null,
    val createdByUserId: Long? = null,
)
