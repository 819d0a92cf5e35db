/*
 * Carries one pitch event: its number, type and codes, the pitcher and batter match-player ids,
 * and an optional zone coordinate, with every field defaulting to null.
 */
package com.brasarex.app.feature.match.data.dto

data class PitchZoneEntryDto(
    val eventNo: Long? = null,
    val eventType: String? = null,
    val resultCode: String? = null,
    val pitchCode: String? = null,
    val pitcherMatchPlayerId: Long? = null,
    val batterMatchPlayerId: Long? = null,
    val zone: PitchZoneCoordDto? = null
)
