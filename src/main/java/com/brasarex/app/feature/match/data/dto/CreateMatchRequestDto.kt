/*
 * Bundles the settings for creating a match into one immutable value, from limits and schedule to
 * both sides' names, logos and players.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Only hostTeamId, ruleCode and limitType must be passed; every other property defaults to null.
 */
data class CreateMatchRequestDto(
    val hostTeamId: Long,
    val ruleCode: String,
    val limitType: String,
    val scheduledInnings: Int? = null,
    val timeLimitSeconds: Int? = null,
    val scheduledStartAt: String? = null,
    val venueName: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeLogoAssetId: String? = null,
    val awayLogoAssetId: String? = null,
    val awayPlayers: List<VirtualPlayerDto>? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val scorerMembershipIds: List<Long>? = null,
    val allowTempPlayers: Boolean? = null,
    val matchKind: String? = null,
)
