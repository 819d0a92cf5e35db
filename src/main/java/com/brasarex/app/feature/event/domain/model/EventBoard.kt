/*
 * Result of getBoard: the event plus going, leave and silent lists, which default to empty, and a
 * count that defaults to zero.
 */
package com.brasarex.app.feature.event.domain.model

data class EventBoard(
    val event: EventDetail,
    val going: List<EventSignup> = emptyList(),
    val leave: List<EventSignup> = emptyList(),
    val silent: List<SilentMember> = emptyList(),
    val eligibleGoingCount: Int = 0,
)
