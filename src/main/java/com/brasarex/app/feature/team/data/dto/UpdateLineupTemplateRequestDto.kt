/*
 * Carries a version, a name and a slot list for updating a lineup template.
 */
package com.brasarex.app.feature.team.data.dto

data class UpdateLineupTemplateRequestDto(
    val version: Long,
    val name: String,
    val slots: List<UpdateLineupTemplateSlotDto>,
)
