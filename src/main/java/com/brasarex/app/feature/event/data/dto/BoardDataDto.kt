/*
 * Holds one event's board: the event, the going, leave and silent lists, and an eligible going
 * count, each nullable and defaulting to null.
 */
package com.brasarex.app.feature.event.data.dto

data class BoardDataDto(
    val event: EventDetailDto? = null,
    val going: List<SignupItemDto>? = null,
    val leave: List<SignupItemDto>? = null,
    val silent: List<SilentMemberItemDto>? = null,
    val eligibleGoingCount: Int? = null
)
