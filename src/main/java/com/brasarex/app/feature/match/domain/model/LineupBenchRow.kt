/*
 * Holds one bench entry whose key uses the same m:/p: prefixes as lineup candidates.
 */
package com.brasarex.app.feature.match.domain.model

/** 后备名单行。 */
data class LineupBenchRow(
    val localId: String,
    val membershipId: Long? = null,
    val matchPlayerId: Long? = null,
    val displayName: String? = null,
    val jerseyNumber: String? = null,
    val avatarUrl: String? = null,
    val isTemp: Boolean = false
) {
    /**
     * Membership id wins, so ids 7 and 9 give "m:7"; with neither id set, the result is null.
     */
    fun getCandidateKey(): String? {
        membershipId?.let { return "m:$it" }
        matchPlayerId?.let { return "p:$it" }
        return null
    }
}
