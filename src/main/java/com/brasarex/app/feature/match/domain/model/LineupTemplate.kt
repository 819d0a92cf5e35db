/*
 * Named, versioned lineup template with a rule code, a dhEnabled flag and slots that default to
 * empty.
 */
package com.brasarex.app.feature.match.domain.model

data class LineupTemplate(
    val id: Long,
    val name: String,
    val version: Long,
    val ruleCode: String,
    val dhEnabled: Boolean,
    val slots: List<LineupTemplateSlot> = emptyList(),
)
