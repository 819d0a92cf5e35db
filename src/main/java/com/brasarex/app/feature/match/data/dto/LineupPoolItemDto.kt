/*
 * Describes one lineup pool player, with roster and snapshot names and jerseys.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Every field is nullable and defaults to null; jersey numbers are strings.
 */
data class LineupPoolItemDto(
    val membershipId: Long? = null,
    val userId: Long? = null,
    val matchPlayerId: Long? = null,
    val rosterName: String? = null,
    val nameSnapshot: String? = null,
    val jerseyNumber: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val preferredFieldingPosition: String? = null,
    val avatarUrl: String? = null
)
