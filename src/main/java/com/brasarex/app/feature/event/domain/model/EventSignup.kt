/*
 * Immutable value describing one signup entry.
 */
package com.brasarex.app.feature.event.domain.model

/**
 * Required fields have no default; the optional ones default to null, and version defaults to
 * zero.
 */
data class EventSignup(
    val signupId: Long,
    val source: String,
    val signupStatus: String,
    val eligibilityStatus: String,
    val eligibilityReason: String? = null,
    val signupName: String,
    val jerseyNumber: String? = null,
    val membershipId: Long? = null,
    val contactPhoneLast4: String? = null,
    val version: Long = 0,
)
