/*
 * Carries a join code to resolve into the team it belongs to.
 */
package com.brasarex.app.feature.team.data.dto

data class ResolveCodeRequestDto(
    val code: String,
)
