package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TempPlayerCandidate

/** 从成员库搜索本人或新建成员。 */
data class ClaimDraft(
    val query: String = "",
    val results: List<TeamMember> = emptyList(),
    val nameSuggestions: List<TeamMember> = emptyList(),
    val selectedId: Long? = null,
    val searching: Boolean = false,
    val showNewMember: Boolean = false,
    val tempSuggestions: List<TempPlayerCandidate> = emptyList(),
    val tempQuery: String = "",
    val tempResults: List<TempPlayerCandidate> = emptyList(),
    val tempSearching: Boolean = false,
    val selectedTempIds: Set<Long> = emptySet(),
)
