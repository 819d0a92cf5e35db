/*
 * Lineup template list, empty when absent, plus an optional maxTemplates value.
 */
package com.brasarex.app.feature.team.data.dto

data class TeamLineupTemplatesDto(
    val templates: List<TeamLineupTemplateDto> = emptyList(),
    val maxTemplates: Int? = null,
)
