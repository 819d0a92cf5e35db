package com.brasarex.app.feature.match.domain.model

/**
 * Home and away lineup slots of a match, together with its players and any
 * jersey remaps.
 */
data class Lineups(
    val matchVersion: Long,
    val homeSlots: List<LineupSlot>,
    val awaySlots: List<LineupSlot>,
    val players: List<MatchPlayer>,
    val jerseyRemapped: List<JerseyRemap> = emptyList(),
    val homeBench: List<LineupSlot> = emptyList(),
    val awayBench: List<LineupSlot> = emptyList(),
)
