/*
 * Carries an apply-to-join code, with optional preferred jersey number and message.
 */
package com.brasarex.app.feature.team.data.dto

data class ApplyJoinRequestDto(
    val code: String,
    val preferredJerseyNumber: String? = null,
    val message: String? = null,
)
