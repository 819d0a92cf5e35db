/*
 * Request body pairing a match version with the chosen membership ids.
 */
package com.brasarex.app.feature.match.data.dto

data class HomeRosterRequestDto(
    val matchVersion: Long,
    val membershipIds: List<Long>
)
