/*
 * Carries a hint for adjusting a score, naming a player, base and source event; every field may be
 * null.
 */
package com.brasarex.app.feature.match.data.dto

data class ScoreAdjustHintDto(
    val fromBase: String? = null,
    val matchPlayerId: Long? = null,
    val sourceEventNo: Long? = null,
    val label: String? = null,
    val kind: String? = null,
)
