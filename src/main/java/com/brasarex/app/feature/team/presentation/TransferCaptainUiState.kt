/*
 * Screen state for picking a member to become captain; it starts loading with no candidates,
 * selection or error, and separate flags track the transfer in progress and done.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamMember

data class TransferCaptainUiState(
    val loading: Boolean = true,
    val candidates: List<TeamMember> = emptyList(),
    val selectedMembershipId: Long? = null,
    val transferring: Boolean = false,
    val transferred: Boolean = false,
    val errorMessage: String? = null,
)
