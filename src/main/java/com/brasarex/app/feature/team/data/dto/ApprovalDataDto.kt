/*
 * Reports an approval outcome, where both membership and application id may be null.
 */
package com.brasarex.app.feature.team.data.dto

data class ApprovalDataDto(
    val membership: MembershipDto? = null,
    val applicationId: Long? = null,
)
