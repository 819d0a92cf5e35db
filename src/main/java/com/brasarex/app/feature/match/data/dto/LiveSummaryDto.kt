/*
 * Carries a live match snapshot: score, inning and half, ball-strike-out count, server time, mode
 * and scoring permission.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * All fields default to null, so any value left out stays null.
 */
data class LiveSummaryDto(
    val stateVersion: Long? = null,
    val matchId: Long? = null,
    val status: String? = null,
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val currentInning: Int? = null,
    val currentHalf: String? = null,
    val balls: Int? = null,
    val strikes: Int? = null,
    val outs: Int? = null,
    val serverTime: String? = null,
    val mode: String? = null,
    val canScore: Boolean? = null,
    val unchanged: Boolean? = null,
)
