/*
 * Roster confirmation request: a version and the signup ids, and nothing here blocks an empty
 * list.
 */
package com.brasarex.app.feature.event.data.dto

data class ConfirmRosterRequestDto(
    val version: Long,
    val signupIds: List<Long>
)
