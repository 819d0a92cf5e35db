/*
 * Immutable set of inputs for creating a match.
 */
package com.brasarex.app.feature.match.domain.model

/**
 * Only hostTeamId and ruleCode are required; limitType defaults to "TIME", scorerMembershipIds to
 * empty, allowTempPlayers to false, others to null.
 */
data class CreateMatchParams(
    val hostTeamId: Long,
    val ruleCode: String,
    val limitType: String = "TIME",
    val scheduledInnings: Int? = null,
    val timeLimitSeconds: Int? = null,
    val scheduledStartAt: String? = null,
    val venueName: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeLogoAssetId: String? = null,
    val awayLogoAssetId: String? = null,
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val scorerMembershipIds: List<Long> = emptyList(),
    val allowTempPlayers: Boolean = false,
    val matchKind: String? = null
)
