/*
 * State starts with one default draft row, saving off and no error message.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.RosterDraftRow

data class AddMembersUiState(
    val rows: List<RosterDraftRow> = listOf(RosterDraftRow()),
    val saving: Boolean = false,
    val errorMessage: String? = null
)
