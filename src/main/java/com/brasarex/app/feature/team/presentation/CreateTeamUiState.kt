/*
 * Holds the create-team form state: typed name, submitting flag, optional error, and completion
 * flag.
 */
package com.brasarex.app.feature.team.presentation

data class CreateTeamUiState(
    val name: String = "",
    val submitting: Boolean = false,
    val errorMessage: String? = null,
    val created: Boolean = false
)
