/*
 * Records one member's jersey change, held as text, from one number to another.
 */
package com.brasarex.app.feature.match.data.dto

data class JerseyRemapDto(
    val membershipId: Long? = null,
    val nameSnapshot: String? = null,
    val fromJersey: String? = null,
    val toJersey: String? = null
)
