/*
 * Holds a required starting base and optional player, event, label and kind details.
 */
package com.brasarex.app.feature.match.domain.model

data class ScoreAdjustHint(
    val fromBase: String,
    val matchPlayerId: Long? = null,
    val sourceEventNo: Long? = null,
    val label: String? = null,
    val kind: String? = null,
)
