/*
 * Describes one request to join a team, with optional applicant details, message and a free-form
 * status string.
 */
package com.brasarex.app.feature.team.domain.model

data class JoinApplication(
    val applicationId: Long,
    val teamId: Long,
    val applicantUserId: Long,
    val applicantDisplayName: String? = null,
    val applicantAvatarUrl: String? = null,
    val preferredJerseyNumber: String? = null,
    val message: String? = null,
    val status: String,
)
