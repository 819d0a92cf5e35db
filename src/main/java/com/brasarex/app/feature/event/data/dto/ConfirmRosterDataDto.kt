/*
 * Roster confirmation result: the event and a match id, both nullable and defaulting to null.
 */
package com.brasarex.app.feature.event.data.dto

data class ConfirmRosterDataDto(
    val event: EventDetailDto? = null,
    val matchId: Long? = null
)
