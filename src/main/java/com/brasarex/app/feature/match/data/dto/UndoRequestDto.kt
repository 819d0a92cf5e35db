package com.brasarex.app.feature.match.data.dto

/**
 * Undo request.
 *
 * `stateVersion` is the expected live version; `targetEventNo` is optional.
 */
data class UndoRequestDto(
    val clientOperationId: String,
    val stateVersion: Long,
    val targetEventNo: Long? = null,
)
