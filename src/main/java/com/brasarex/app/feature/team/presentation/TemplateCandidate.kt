package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.Immutable

/**
 * A team member offered as a template candidate.
 */
@Immutable
data class TemplateCandidate(
    val membershipId: Long,
    val name: String,
    val jerseyNumber: String,
    val status: String,
    val avg: String = ".---",
    val leadingLabel: String = "",
    val trailingLabel: String = "",
)
