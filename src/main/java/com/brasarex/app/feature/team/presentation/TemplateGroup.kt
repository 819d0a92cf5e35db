/*
 * Pairs a title resource with a list of lineup templates, visible only within this file.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamLineupTemplate

private data class TemplateGroup(
    val titleRes: Int,
    val items: List<TeamLineupTemplate>,
)
