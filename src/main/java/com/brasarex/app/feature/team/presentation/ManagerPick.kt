package com.brasarex.app.feature.team.presentation

/**
 * A team member that can be picked in the manager picker.
 */
internal data class ManagerPick(
    val membershipId: Long,
    val name: String,
    val jerseyNumber: String? = null,
    val roles: List<String> = emptyList(),
)
