/*
 * Player update body: a required match version plus optional name and jersey-number snapshots.
 */
package com.brasarex.app.feature.match.data.dto

data class UpdatePlayerRequestDto(
    val matchVersion: Long,
    val nameSnapshot: String? = null,
    val jerseyNumberSnapshot: String? = null
)
