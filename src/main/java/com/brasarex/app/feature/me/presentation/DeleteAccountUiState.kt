/*
 * Immutable snapshot of the account-deletion screen: load, submit and cancel progress, the typed
 * password, the deletion schedule, blocking teams and completion flags.
 */
package com.brasarex.app.feature.me.presentation

import com.brasarex.app.feature.auth.domain.model.BlockingTeam

/**
 * Defaults describe the first render: loading is true, nothing is scheduled and both blocking team
 * lists are empty.
 */
data class DeleteAccountUiState(
    val loading: Boolean = true,
    val submitting: Boolean = false,
    val cancelling: Boolean = false,
    val password: String = "",
    val status: String = "",
    val coolingDays: Int = 7,
    val executeAfter: String? = null,
    val requestedAt: String? = null,
    val blockingCaptainTeams: List<BlockingTeam> = emptyList(),
    val blockingActiveTeams: List<BlockingTeam> = emptyList(),
    val errorMessage: String? = null,
    val restrictedSession: Boolean = false,
    val requestedDone: Boolean = false,
    val cancelledDone: Boolean = false
)
