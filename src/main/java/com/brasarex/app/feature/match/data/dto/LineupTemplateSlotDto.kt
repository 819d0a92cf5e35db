/*
 * Holds one lineup template slot; every field is nullable and defaults to null, so any of them may
 * be absent.
 */
package com.brasarex.app.feature.match.data.dto

data class LineupTemplateSlotDto(
    val membershipId: Long? = null,
    val battingOrder: Int? = null,
    val fieldingPosition: String? = null,
    val displayName: String? = null,
    val jerseyNumber: String? = null,
    val skipCode: String? = null,
)
