/*
 * Dissolve request whose only field is a version number.
 */
package com.brasarex.app.feature.team.data.dto

data class DissolveTeamRequestDto(
    val version: Long,
)
