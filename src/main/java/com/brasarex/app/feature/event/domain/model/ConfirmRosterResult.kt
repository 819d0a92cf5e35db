/*
 * Returned by confirmRoster: the event after confirmation, plus a match id.
 */
package com.brasarex.app.feature.event.domain.model

data class ConfirmRosterResult(
    val event: EventDetail,
    val matchId: Long,
)
