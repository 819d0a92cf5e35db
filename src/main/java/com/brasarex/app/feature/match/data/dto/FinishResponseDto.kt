/*
 * Holds a finished match's id, status and version, each defaulting to null.
 */
package com.brasarex.app.feature.match.data.dto

data class FinishResponseDto(
    val matchId: Long? = null,
    val status: String? = null,
    val matchVersion: Long? = null,
)
