/*
 * Candidate for the away roster, identified by several optional ids and name fields; every field
 * defaults to null, so any of them may be missing.
 */
package com.brasarex.app.feature.match.data.dto

data class AwayCandidateDto(
    val signupId: Long? = null,
    val membershipId: Long? = null,
    val userId: Long? = null,
    val matchPlayerId: Long? = null,
    val signupNameSnapshot: String? = null,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val eligibilityStatus: String? = null
)
