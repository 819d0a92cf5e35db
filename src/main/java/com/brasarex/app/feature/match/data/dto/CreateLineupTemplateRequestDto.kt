/*
 * Request to create a named lineup template; the name and slot list are both required.
 */
package com.brasarex.app.feature.match.data.dto

data class CreateLineupTemplateRequestDto(
    val name: String,
    val slots: List<CreateLineupTemplateSlotDto>,
)
