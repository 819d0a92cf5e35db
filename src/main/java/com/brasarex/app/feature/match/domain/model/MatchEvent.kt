/*
 * Holds one scoreboard event: its place in the game, the score, batter and pitcher, display text
 * and optional steal or substitution details.
 */
package com.brasarex.app.feature.match.domain.model

/**
 * The defaults describe the top of the first inning with no outs and a 0–0 score, so only eventNo
 * and eventType must be passed.
 */
data class MatchEvent(
    val eventNo: Long,
    val eventType: String,
    val resultCode: String? = null,
    val undone: Boolean = false,
    val inning: Int = 1,
    val half: String = "TOP",
    val outs: Int = 0,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val batterMatchPlayerId: Long? = null,
    val batterName: String? = null,
    val batterAvatarUrl: String? = null,
    val batterOrder: Int? = null,
    val pitcherMatchPlayerId: Long? = null,
    val pitcherName: String? = null,
    val pitcherJerseyNumber: String? = null,
    val displayLabel: String = "",
    val outKind: String? = null,
    val field: String? = null,
    val stealMoves: List<StealMoveInfo> = emptyList(),
    val substitution: SubstitutionInfo? = null,
)
