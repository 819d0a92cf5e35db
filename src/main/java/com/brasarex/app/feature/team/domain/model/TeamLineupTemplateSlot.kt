/*
 * One player's entry in a template, keyed by membership id; battingOrder may be null.
 */
package com.brasarex.app.feature.team.domain.model

data class TeamLineupTemplateSlot(
    val membershipId: Long,
    val battingOrder: Int?,
    val fieldingPosition: String,
    val displayName: String,
    val jerseyNumber: String,
)
