/*
 * Describes a player who can be placed in the lineup, keyed by membership, match player or name.
 */
package com.brasarex.app.feature.match.domain.model

data class LineupCandidate(
    val membershipId: Long? = null,
    val matchPlayerId: Long? = null,
    val displayName: String,
    val jerseyNumber: String? = null,
    val preferredFieldingPosition: String? = null,
    val avatarUrl: String? = null
) {
    /**
     * Never null, unlike the bench key: with no ids, a displayName of "Ann" gives "n:Ann".
     */
    fun getKey(): String = membershipId?.let { "m:$it" }
        ?: matchPlayerId?.let { "p:$it" }
        ?: "n:$displayName"
}
