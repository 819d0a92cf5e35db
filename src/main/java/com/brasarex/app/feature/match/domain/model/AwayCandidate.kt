/*
 * Immutable away-side candidate record; membershipId is required, while every other field defaults
 * to null when omitted.
 */
package com.brasarex.app.feature.match.domain.model

data class AwayCandidate(
    val signupId: Long? = null,
    val membershipId: Long,
    val userId: Long? = null,
    val matchPlayerId: Long? = null,
    val signupNameSnapshot: String? = null,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val eligibilityStatus: String? = null
)
