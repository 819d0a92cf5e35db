/*
 * Holds a name snapshot and a jersey-number snapshot, both required and the number kept as text.
 */
package com.brasarex.app.feature.match.data.dto

data class VirtualPlayerDto(
    val nameSnapshot: String,
    val jerseyNumberSnapshot: String
)
