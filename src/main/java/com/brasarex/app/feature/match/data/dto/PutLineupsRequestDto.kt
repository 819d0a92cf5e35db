/*
 * Sends the home and away lineups together, stamped with the expected match version.
 */
package com.brasarex.app.feature.match.data.dto

data class PutLineupsRequestDto(
    val matchVersion: Long,
    val home: SideLineupDto,
    val away: SideLineupDto
)
