/*
 * Holds one player entry in a lineup pool, with every identifier, roster name, jersey number and
 * avatar optional.
 */
package com.brasarex.app.feature.match.domain.model

data class LineupPoolItem(
    val membershipId: Long? = null,
    val userId: Long? = null,
    val matchPlayerId: Long? = null,
    val rosterName: String? = null,
    val jerseyNumber: String? = null,
    val preferredFieldingPosition: String? = null,
    val avatarUrl: String? = null,
)
