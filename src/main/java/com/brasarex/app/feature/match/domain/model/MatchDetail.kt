/*
 * Holds the full state of one match (teams, score, inning, timing, competition rules and per-side
 * data) and reduces it to a MatchSummary through toSummary. The away side is found by scanning
 * sides for sideCode "AWAY", and the first such entry supplies both the away line-up source and
 * the away team id, or null when none exists.
 */
package com.brasarex.app.feature.match.domain.model

/**
 * Callers may omit any defaulted field; awayRosterConfirmed defaults to true, so omitting it
 * treats the away roster as confirmed.
 */
data class MatchDetail(
    val matchId: Long,
    val hostTeamId: Long? = null,
    val eventId: Long? = null,
    val status: String,
    val matchKind: String = "OFFICIAL",
    val ruleCode: String? = null,
    val homeName: String? = null,
    val awayName: String? = null,
    val homeScore: Int = 0,
    val awayScore: Int = 0,
    val currentInning: Int? = null,
    val currentHalf: String? = null,
    val matchVersion: Long = 0,
    val venueName: String? = null,
    val scheduledStartAt: String? = null,
    val startedAt: String? = null,
    val endedAt: String? = null,
    val sides: List<MatchSide> = emptyList(),
    // 比賽規則（競賽型別/制度項）
    val limitType: String? = null,
    val scheduledInnings: Int? = null,
    val timeLimitSeconds: Int? = null,
    val scoringMode: String? = null,
    val dhEnabled: Boolean = false,
    val useExtraFielder: Boolean = false,
    val fielders: Int = 9,
    val extraInningRunner: Boolean = false,
    val mercy: List<MercyRule> = emptyList(),
    val startCount: StartCount = StartCount(),
    val foulOutAtTwoStrikes: Boolean = false,
    val elapsedMs: Int? = null,
    // 客隊「本場出賽名單」已確認
    val awayRosterConfirmed: Boolean = true,
    // 是否允許臨時選手
    val allowTempPlayers: Boolean = false,
) {
    // 客隊擺序來源
    val awaySideSource: String? get() = sides.firstOrNull { it.sideCode == "AWAY" }?.sideSource

    /**
     * The first fifteen values are passed by position, so their order must match MatchSummary's
     * constructor; scheduledStartAt, the rule settings and the sides list are not carried into the
     * summary.
     */
    fun toSummary() = MatchSummary(
        matchId, hostTeamId, status, matchKind, ruleCode, homeName, awayName,
        homeScore, awayScore, currentInning, currentHalf, matchVersion, venueName, startedAt, endedAt,
        eventId = eventId,
        awaySideSource = awaySideSource,
        awayTeamId = sides.firstOrNull { it.sideCode == "AWAY" }?.teamId,
        awayRosterConfirmed = awayRosterConfirmed,
    )
}
