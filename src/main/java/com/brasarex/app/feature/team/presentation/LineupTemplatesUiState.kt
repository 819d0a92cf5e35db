/*
 * Holds list-screen state for a team's lineup templates, with a cap on how many may exist.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate

/**
 * Starts loading and read-only, with an empty list and a cap of five.
 */
data class LineupTemplatesUiState(
    val loading: Boolean = true,
    val canEdit: Boolean = false,
    val templates: List<TeamLineupTemplate> = emptyList(),
    val maxTemplates: Int = 5,
    val errorMessage: String? = null,
    val snackbar: String? = null,
    val deleting: Boolean = false,
)
