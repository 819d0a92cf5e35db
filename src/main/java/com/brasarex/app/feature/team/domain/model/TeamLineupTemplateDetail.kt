/*
 * Full lineup template: the summary fields plus each player's slot assignment.
 */
package com.brasarex.app.feature.team.domain.model

data class TeamLineupTemplateDetail(
    val id: Long,
    val name: String,
    val version: Long,
    val ruleCode: String,
    val dhEnabled: Boolean,
    val slots: List<TeamLineupTemplateSlot>,
)
