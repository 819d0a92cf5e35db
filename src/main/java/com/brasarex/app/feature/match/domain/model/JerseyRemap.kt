/*
 * Maps a from-jersey to a to-jersey, optionally tagged with member identity.
 */
package com.brasarex.app.feature.match.domain.model

data class JerseyRemap(
    val membershipId: Long? = null,
    val nameSnapshot: String? = null,
    val fromJersey: String,
    val toJersey: String
)
