package com.brasarex.app.feature.match.domain.model

/**
 * One slot of a [LineupTemplate].
 */
data class LineupTemplateSlot(
    val membershipId: Long,
    val battingOrder: Int?,
    val fieldingPosition: String,
    val displayName: String,
    val jerseyNumber: String,
    val skipCode: String? = null,
)
