/*
 * State for editing the vice and the admin set. The defaults describe a screen that is still
 * loading, with no candidates, no vice and no admins.
 */
package com.brasarex.app.feature.team.presentation

data class ManagersUiState(
    val loading: Boolean = true,
    val saving: Boolean = false,
    val candidates: List<ManagerPick> = emptyList(),
    // null = no vice selected.
    val viceId: Long? = null,
    val adminIds: Set<Long> = emptySet(),
    // Values as last loaded.
    val initialViceId: Long? = null,
    val initialAdminIds: Set<Long> = emptySet(),
    val errorMessage: String? = null,
    val confirmNames: List<String>? = null,
    val saved: Boolean = false,
)
