/*
 * Request data for adding a temporary player to one side by side code, with the jersey number kept
 * as a string.
 */
package com.brasarex.app.feature.match.data.dto

data class AddTempPlayerRequestDto(
    val matchVersion: Long,
    val sideCode: String,
    val nameSnapshot: String,
    val jerseyNumberSnapshot: String
)
