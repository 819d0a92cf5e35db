package com.brasarex.app.feature.match.domain.model

/**
 * Optional runner movement for steals/pickoffs etc.
 */
data class StealMoveInfo(
    val matchPlayerId: Long,
    val success: Boolean = true,
    val toBase: String? = null,
    val fromBase: String? = null,
)
