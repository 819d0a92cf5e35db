package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.team.domain.model.TeamMember

// 记分员编辑弹窗的 UI 状态。
data class ScorersEditorState(
    val visible: Boolean = false,
    val members: List<TeamMember> = emptyList(),
    val captainMembershipId: Long? = null,
    /** 草稿：已选记分员的 membershipId 集合。 */
    val draft: Set<Long> = emptySet(),
    val saving: Boolean = false,
)
