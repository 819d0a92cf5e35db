/*
 * Event creation request: startAt and deadline are unchecked strings, opponent and note may be
 * null, and allowLate defaults to false.
 */
package com.brasarex.app.feature.event.data.dto

data class CreateEventRequestDto(
    val title: String,
    val eventType: String,
    val startAt: String,
    val deadline: String,
    val venueName: String,
    val opponentName: String? = null,
    val note: String? = null,
    val allowLate: Boolean? = false
)
