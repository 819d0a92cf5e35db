/*
 * Holds a team id and optional name, listed as blocking teams in the deletion status response.
 */
package com.brasarex.app.feature.auth.data.dto

data class BlockingTeamDto(
    val teamId: Long,
    val teamName: String? = null
)
