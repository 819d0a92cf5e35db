/*
 * Holds one match player's name and jersey snapshots with the match's kind, status, side and team
 * names.
 */
package com.brasarex.app.feature.team.domain.model

data class TempPlayerCandidate(
    val matchPlayerId: Long,
    val matchId: Long,
    val matchKind: String,
    val matchStatus: String?,
    val sideCode: String?,
    val nameSnapshot: String?,
    val jerseyNumberSnapshot: String?,
    val homeName: String?,
    val awayName: String?
)
