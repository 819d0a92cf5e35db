/*
 * Describes one lineup grid cell; candidateKey and hasPlayer both derive from the two optional
 * player ids, with membership id taking precedence.
 */
package com.brasarex.app.feature.match.domain.model

/**
 * One cell of the lineup grid. The player is identified by [membershipId]
 * or [matchPlayerId]; both null means the slot has no player.
 */
data class LineupSlot(
    val battingOrder: Int?,
    val fieldingPosition: String,
    val membershipId: Long? = null,
    val matchPlayerId: Long? = null,
    val displayName: String? = null,
    val jerseyNumber: String? = null,
    val avatarUrl: String? = null,
) {
    /** Key of the assigned player: membership id first, then match player id. */
    val candidateKey: String?
        get() = when {
            // Membership id 7 with match player id 3 gives "m:7"; the prefixes keep equal ids of
            // different kinds apart.
            membershipId != null -> "m:$membershipId"
            matchPlayerId != null -> "p:$matchPlayerId"
            else -> null
        }

    /**
     * True exactly when candidateKey is non-null.
     */
    val hasPlayer: Boolean
        get() = membershipId != null || matchPlayerId != null
}
