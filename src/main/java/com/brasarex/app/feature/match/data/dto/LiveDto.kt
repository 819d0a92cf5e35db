/*
 * Holds one snapshot of a match's live state: score, inning and half, count, bases, current batter
 * and pitcher, undo hints, batting orders and timing. Times stay as raw strings, and `defense` and
 * `battingOrders` are loosely typed maps whose values callers must cast themselves.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Only `stateVersion`, `matchId` and `status` are required; every other field defaults to null, so
 * a snapshot may carry any subset. Null therefore means "not supplied", never zero or false.
 * Callers must null-check or default values such as `outs` or `canUndo` before using them.
 */
data class LiveDto(
    val stateVersion: Long,
    val matchId: Long,
    val status: String,
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val currentInning: Int? = null,
    val currentHalf: String? = null,
    val balls: Int? = null,
    val strikes: Int? = null,
    val outs: Int? = null,
    val bases: LiveBasesDto? = null,
    val matchVersion: Long? = null,
    val batterMatchPlayerId: Long? = null,
    val pitcherMatchPlayerId: Long? = null,
    val pitcherPitches: Int? = null,
    val offenseSide: String? = null,
    val defense: Map<String, Map<String, Any?>>? = null,
    val canUndo: Boolean? = null,
    val lastUndoableEventNo: Long? = null,
    val lastUndoHint: String? = null,
    val scoreAdjustHint: ScoreAdjustHintDto? = null,
    val batterIsDh: Boolean? = null,
    val offenseDhEnabled: Boolean? = null,
    val battingOrders: Map<String, Any?>? = null,
    val exitedMatchPlayerIds: List<Long>? = null,
    val skippedBattingOrders: List<Int>? = null,
    val startedAt: String? = null,
    val scheduledStartAt: String? = null,
    val limitType: String? = null,
    val timeLimitSeconds: Int? = null,
    val serverTime: String? = null,
)
