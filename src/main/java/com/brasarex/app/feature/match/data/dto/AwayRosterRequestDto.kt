/*
 * Away roster request pairing a match version with a list of membership ids; nothing here stops
 * that list from being empty.
 */
package com.brasarex.app.feature.match.data.dto

data class AwayRosterRequestDto(
    val matchVersion: Long,
    val membershipIds: List<Long>
)
