/*
 * Holds a lineup template plus its slots; every field is nullable, defaulting to null.
 */
package com.brasarex.app.feature.team.data.dto

data class TeamLineupTemplateDetailDto(
    val id: Long? = null,
    val name: String? = null,
    val version: Long? = null,
    val ruleCode: String? = null,
    val dhEnabled: Boolean? = null,
    val slots: List<TeamLineupTemplateSlotDto>? = null,
)
