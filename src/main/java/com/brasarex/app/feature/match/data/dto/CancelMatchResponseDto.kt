/*
 * Cancellation reply with the match id and status, both nullable and null by default.
 */
package com.brasarex.app.feature.match.data.dto

data class CancelMatchResponseDto(
    val matchId: Long? = null,
    val status: String? = null,
)
