/*
 * Holds one match's detail as a flat data record: identity, teams, score and inning state, timing,
 * rule settings and away-side roster options.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Only matchId and status must be supplied, and sides defaults to an empty list. Every other field
 * defaults to null, so an unset value stays distinct from false or zero. For mercy, null means
 * unset while an empty list means set but empty, so callers must check both.
 */
data class MatchDetailDto(
    val matchId: Long,
    val hostTeamId: Long? = null,
    val eventId: Long? = null,
    val status: String,
    val matchKind: String? = null,
    val ruleCode: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int? = null,
    val awayScore: Int? = null,
    val currentInning: Int? = null,
    val currentHalf: String? = null,
    val scheduledStartAt: String? = null,
    val venueName: String? = null,
    val matchVersion: Long? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val sides: List<MatchSideDto> = emptyList(),
    // === 规则配置字段 ===
    val limitType: String? = null,
    val scheduledInnings: Int? = null,
    val timeLimitSeconds: Int? = null,
    val scoringMode: String? = null,
    val dhEnabled: Boolean? = null,
    val useExtraFielder: Boolean? = null,
    val fielders: Int? = null,
    val extraInningRunner: Boolean? = null,
    val mercy: List<MercyRuleDto>? = null,
    val startCount: StartCountDto? = null,
    val foulOutAtTwoStrikes: Boolean? = null,
    val elapsedMs: Int? = null,
    // === 客队相关字段 ===
    val awaySideSource: String? = null,
    val awayTeamId: Long? = null,
    val awayRosterConfirmed: Boolean? = null,
    val allowTempPlayers: Boolean? = null,
)
