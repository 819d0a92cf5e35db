package com.brasarex.app.feature.match.domain.model

/** Runner movement for steal-style events. */
data class StealMove(
    val matchPlayerId: Long,
    val success: Boolean,
    val toBase: String? = null,
)
