package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamMember

/** 待确认的认领申请：申请 ID 与对应成员。 */
data class PendingClaimConfirm(val applicationId: Long, val member: TeamMember)
