/*
 * Holds one immutable snapshot of a match's live scoring state: score, inning and count, base
 * runners, current batter and pitcher, lineup and defense maps, undo hints and schedule fields.
 * Callers pass new state by building whole snapshots rather than editing one.
 */
package com.brasarex.app.feature.match.domain.model

/**
 * Only stateVersion, matchId and status are required. The defaults describe a fresh game: top of
 * inning 1, a 0–0 score and an empty count. Equality and copy cover every field.
 */
data class LiveState(
    val stateVersion: Long,
    val matchId: Long,
    val status: String,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val currentInning: Int = 1,
    val currentHalf: String = "TOP",
    val balls: Int = 0,
    val strikes: Int = 0,
    val outs: Int = 0,
    val bases: LiveBases = LiveBases(),
    val matchVersion: Long = 0,
    val batterMatchPlayerId: Long? = null,
    val pitcherMatchPlayerId: Long? = null,
    val pitcherPitches: Int = 0,
    val offenseSide: String? = null,
    val defenseByPosition: Map<String, Long> = emptyMap(),
    val canUndo: Boolean = false,
    val lastUndoableEventNo: Long? = null,
    val lastUndoHint: String? = null,
    val scoreAdjustHint: ScoreAdjustHint? = null,
    // DH
    val batterIsDh: Boolean = false,
    val offenseDhEnabled: Boolean = false,
    // Batting order slot → matchPlayerId
    val battingOrders: Map<Int, Long> = emptyMap(),
    // Exited player IDs
    val exitedMatchPlayerIds: Set<Long> = emptySet(),
    // Skipped batting slots
    val skippedBattingOrders: Set<Int> = emptySet(),
    // Schedule
    val startedAt: String? = null,
    val scheduledStartAt: String? = null,
    val limitType: String? = null,
    val timeLimitSeconds: Int? = null
)
