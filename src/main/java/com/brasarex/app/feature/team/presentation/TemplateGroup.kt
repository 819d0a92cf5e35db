/*
 * Pairs a title resource with a list of lineup templates.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate

internal data class TemplateGroup(
    val titleRes: Int,
    val items: List<TeamLineupTemplate>,
)
