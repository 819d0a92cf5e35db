package com.brasarex.app.feature.match.data.dto

/** One side of the lineup: its slots plus the bench. */
data class SideLineupDto(
    val slots: List<LineupSlotDto>,
    val bench: List<LineupSlotDto> = emptyList(),
)
