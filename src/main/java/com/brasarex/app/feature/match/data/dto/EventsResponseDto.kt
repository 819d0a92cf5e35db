/*
 * Wraps match events in a list that defaults to empty rather than null.
 */
package com.brasarex.app.feature.match.data.dto

data class EventsResponseDto(
    val items: List<MatchEventDto> = emptyList(),
)
