/*
 * Request data for one match action: a client operation id, a state version, an action type name
 * and an untyped payload map.
 */
package com.brasarex.app.feature.match.data.dto

data class ActionRequestDto(
    val clientOperationId: String,
    val stateVersion: Long,
    val actionType: String,
    val payload: Map<String, Any?>
)
