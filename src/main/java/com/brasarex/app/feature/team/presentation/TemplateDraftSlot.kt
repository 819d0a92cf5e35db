/*
 * Holds one editable lineup row, where batting order and membership id may be null.
 */
package com.brasarex.app.feature.team.presentation

data class TemplateDraftSlot(
    val battingOrder: Int?,
    val membershipId: Long?,
    val displayName: String,
    val jerseyNumber: String,
    val fieldingPosition: String,
)
