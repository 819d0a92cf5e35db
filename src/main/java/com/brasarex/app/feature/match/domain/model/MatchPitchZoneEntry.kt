/*
 * Immutable value tying one match event to x/y coordinates, an in-zone flag and a suggestion; the
 * codes and player ids are optional.
 */
package com.brasarex.app.feature.match.domain.model

data class MatchPitchZoneEntry(
    val eventNo: Long,
    val eventType: String,
    val resultCode: String? = null,
    val pitchCode: String? = null,
    val pitcherMatchPlayerId: Long? = null,
    val batterMatchPlayerId: Long? = null,
    val x: Float,
    val y: Float,
    val inZone: Boolean,
    val suggestion: String
)
