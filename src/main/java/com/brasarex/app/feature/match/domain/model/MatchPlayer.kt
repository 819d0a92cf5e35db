/*
 * Immutable value for one match player; only matchPlayerId and sideCode are required, the flags
 * default to false and the rest to null.
 */
package com.brasarex.app.feature.match.domain.model

data class MatchPlayer(
    val matchPlayerId: Long,
    val sideCode: String,
    val isVirtual: Boolean = false,
    val isPlaceholder: Boolean = false,
    val membershipId: Long? = null,
    val nameSnapshot: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val avatarUrl: String? = null,
    val isStarter: Boolean = false
)
