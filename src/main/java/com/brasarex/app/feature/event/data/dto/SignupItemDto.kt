/*
 * Holds one signup entry as plain values, with its status and eligibility kept as raw strings
 * rather than enums.
 */
package com.brasarex.app.feature.event.data.dto

data class SignupItemDto(

    val signupId: Long,
    val source: String? = null,
    val signupStatus: String? = null,
    val eligibilityStatus: String? = null,
    val eligibilityReason: String? = null,
    val signupName: String? = null,
    val jerseyNumber: String? = null,
    val membershipId: Long? = null,
    val userId: Long? = null,
    val contactPhone: String? = null,
    val contactPhoneLast4: String? = null,
    val linkedAt: String? = null,
    val version: Long? = null,
    val createdAt: String? = null
)
