/*
 * Reply to an action; both the state version and the live data default to null, so either may be
 * absent.
 */
package com.brasarex.app.feature.match.data.dto

data class ActionResponseDto(
    val stateVersion: Long? = null,
    val live: LiveDto? = null,
)
