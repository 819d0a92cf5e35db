/*
 * Summary of a lineup template without slots, carrying a version counter.
 */
package com.brasarex.app.feature.team.domain.model

data class TeamLineupTemplate(
    val id: Long,
    val name: String,
    val ruleCode: String,
    val dhEnabled: Boolean,
    val version: Long = 0L,
)
