/*
 * Holds one player's entry in a match, and only matchPlayerId and sideCode are required.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Each optional field defaults to null, so a value that was never supplied stays null.
 */
data class MatchPlayerDto(
    val matchPlayerId: Long,
    val sideCode: String,
    val isVirtual: Boolean? = null,
    val isPlaceholder: Boolean? = null,
    val membershipId: Long? = null,
    val userId: Long? = null,
    val nameSnapshot: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val avatarUrl: String? = null,
    val isStarter: Boolean? = null,
)
