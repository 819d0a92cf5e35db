/*
 * Result of createEvent: the new event id, plus a nullable shareToken and mpPath.
 */
package com.brasarex.app.feature.event.domain.model

data class CreateEventResult(
    val eventId: Long,
    val shareToken: String?,
    val mpPath: String?,
)
