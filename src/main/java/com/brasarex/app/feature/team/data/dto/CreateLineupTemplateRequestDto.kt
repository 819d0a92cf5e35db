/*
 * Request to create a lineup template; the DH flag defaults off and slots default empty.
 */
package com.brasarex.app.feature.team.data.dto

data class CreateLineupTemplateRequestDto(
    val name: String,
    val ruleCode: String,
    val dhEnabled: Boolean = false,
    val slots: List<UpdateLineupTemplateSlotDto> = emptyList(),
)
