/*
 * Holds a list of TempPlayerCandidateDto items, empty by default.
 */
package com.brasarex.app.feature.team.data.dto

data class TempPlayerCandidatesDataDto(
    val items: List<TempPlayerCandidateDto> = emptyList(),
)
