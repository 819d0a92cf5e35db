/*
 * Immutable value keyed by a side code; every other field is optional.
 */
package com.brasarex.app.feature.match.domain.model

data class MatchSide(
    val sideCode: String,
    val sideSource: String? = null,
    val teamId: Long? = null,
    val nameSnapshot: String? = null,
    val logoUrl: String? = null
)
