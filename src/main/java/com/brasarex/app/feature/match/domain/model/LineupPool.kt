package com.brasarex.app.feature.match.domain.model

/**
 * Read model for the lineup picker: home and away pool items, away
 * candidates and roster confirmation flags for one event.
 */
data class LineupPool(
    val eventId: Long? = null,
    val homeItems: List<LineupPoolItem> = emptyList(),
    val homeTeamPool: List<LineupPoolItem> = emptyList(),
    val homeRosterConfirmed: Boolean = false,
    val awaySideSource: String? = null,
    val awayCandidates: List<AwayCandidate> = emptyList(),
    val awayTeamId: Long? = null,
    val awayRosterConfirmed: Boolean = true,
    val awayTeamPool: List<LineupPoolItem> = emptyList(),
    val jerseyRemapped: List<JerseyRemap> = emptyList(),
    val matchVersion: Long = 0L,
)
