/*
 * Input to createEvent: times travel as ISO strings, and opponent and note may be null.
 */
package com.brasarex.app.feature.event.domain.model

data class CreateEventParams(
    val teamId: Long,
    val title: String,
    val eventType: String,
    val startAtIso: String,
    val deadlineIso: String,
    val venueName: String,
    val opponentName: String?,
    val note: String?,
    val allowLate: Boolean,
)
