/*
 * Carries one user's request to join a team, with the applicant's stated preferences and message.
 */
package com.brasarex.app.feature.team.data.dto

/**
 * Only the ids and status lack defaults; status is kept as a raw string.
 */
data class JoinApplicationDto(
    val applicationId: Long,
    val teamId: Long,
    val applicantUserId: Long,
    val applicantDisplayName: String? = null,
    val applicantAvatarUrl: String? = null,
    val preferredJerseyNumber: String? = null,
    val preferredFieldingPosition: String? = null,
    val message: String? = null,
    val status: String,
    val createdAt: String? = null,
    val version: Long? = null,
)
