/*
 * Request body carrying an optional rejection reason, null when none is given.
 */
package com.brasarex.app.feature.team.data.dto

data class RejectRequestDto(
    val reason: String? = null,
)
