/*
 * Holds screen state for creating or editing one lineup template: flags for loading, saving and
 * edit rights, the draft's name, version, rule and DH setting, its slots, the pickable candidates
 * and messages.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.match.presentation.MatchRuleCode

/**
 * By default the screen is loading and read-only, uses the baseball rule and has no slots.
 */
data class LineupTemplateEditUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val canEdit: Boolean = false,
    val isCreate: Boolean = false,
    val missing: Boolean = false,
    val name: String = "",
    val version: Long = 0L,
    val ruleCode: String = MatchRuleCode.BASEBALL.api,
    val dhEnabled: Boolean = false,
    val slots: List<TemplateDraftSlot> = emptyList(),
    val candidates: List<TemplateCandidate> = emptyList(),
    val usedMembershipIds: Set<Long> = emptySet(),
    val errorMessage: String? = null,
    val notice: String? = null,
)
