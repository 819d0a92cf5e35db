package com.brasarex.app.feature.match.data.dto

/** One runner move of a steal event. */
data class StealMoveDto(
    val matchPlayerId: Long? = null,
    val success: Boolean? = null,
    val toBase: String? = null,
    val fromBase: String? = null,
)
