/*
 * Template summaries together with a maximum count that defaults to five.
 */
package com.brasarex.app.feature.team.domain.model

data class TeamLineupTemplateList(
    val templates: List<TeamLineupTemplate>,
    val maxTemplates: Int = 5,
)
