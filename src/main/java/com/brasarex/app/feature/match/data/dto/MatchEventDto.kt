/*
 * Holds one match event: only eventNo and eventType are required, and every other field defaults
 * to null, so an event without score, batter, pitcher, steal or substitution details still
 * constructs.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Inning, half, outs, both scores, stealMoves and substitution are each separately optional, so
 * readers must null-check each one.
 */
data class MatchEventDto(
    val eventNo: Long,
    val eventType: String,
    val resultCode: String? = null,
    val operatorName: String? = null,
    val createdAt: String? = null,
    val undone: Boolean? = null,
    val inning: Int? = null,
    val half: String? = null,
    val outs: Int? = null,
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val batterMatchPlayerId: Long? = null,
    val batterName: String? = null,
    val batterAvatarUrl: String? = null,
    val batterOrder: Int? = null,
    val pitcherMatchPlayerId: Long? = null,
    val pitcherName: String? = null,
    val pitcherJerseyNumber: String? = null,
    val displayLabel: String? = null,
    val outKind: String? = null,
    val field: String? = null,
    val stealMoves: List<StealMoveDto>? = null,
    val substitution: SubstitutionDto? = null,
)
