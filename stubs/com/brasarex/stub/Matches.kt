/*
 * API stand-in (not part of the app): the match store and the match endpoints of MatchApiService —
 * list by team/status/page, create (host side plus a linked or virtual away side), detail, update
 * of the opponent side, cancel — with `matchVersion` as the optimistic lock (30002). Also the JSON
 * shapes of a match (MatchSummaryDto, MatchDetailDto, MatchPlayerDto) that the other match areas
 * reuse, and the access checks (30013). Users, teams and members come from `stub.store`.
 */
package com.brasarex.stub

import java.time.Duration
import java.time.OffsetDateTime

class MatchSide(
    /** HOST, LINKED_TEAM or VIRTUAL_TEAM. */
    var sideSource: String,
    var teamId: Long?,
    var name: String,
    var logoAssetId: String?,
    var rosterConfirmed: Boolean,
)

class MatchPlayer(
    val id: Long,
    var sideCode: String,
    val isVirtual: Boolean,
    var isPlaceholder: Boolean,
    var membershipId: Long?,
    var userId: Long?,
    var name: String,
    var jersey: String?,
    val signupId: Long? = null,
)

class Slot(val battingOrder: Int?, val position: String?, val matchPlayerId: Long)

class StubMatch(
    val id: Long,
    val hostTeamId: Long,
    val eventId: Long?,
    val matchKind: String,
    val ruleCode: String,
    val limitType: String,
    val scheduledInnings: Int?,
    val timeLimitSeconds: Int?,
    val scheduledStartAt: String?,
    val venueName: String?,
    val allowTempPlayers: Boolean,
    val scorerMembershipIds: List<Long>,
    val createdBy: Long,
) {
    /** LINEUP, LIVE, FINISHED or CANCELLED. */
    var status = "LINEUP"
    var version = 1L
    val sides = linkedMapOf<String, MatchSide>()
    val players = mutableListOf<MatchPlayer>()
    val slots = mutableMapOf(HOME to listOf<Slot>(), AWAY to listOf<Slot>())
    val bench = mutableMapOf(HOME to listOf<Slot>(), AWAY to listOf<Slot>())
    var startedAt: String? = null
    var endedAt: String? = null
    var live: LiveLog? = null
    internal val rules get() = Rules(ruleCode)

    fun side(code: String): MatchSide = sides.getValue(code)
    fun player(id: Long): MatchPlayer? = players.firstOrNull { it.id == id }
    val training: Boolean get() = matchKind == "TRAINING"
}

/** The stand-in's matches, held by [ApiStub.matches]. */
class MatchStore {
    val matches = LinkedHashMap<Long, StubMatch>()
}

internal fun matchConflict() = ApiError(30002, "比赛信息已被修改，请刷新后重试")

internal fun ApiStub.match(id: Long): StubMatch = matches.matches[id] ?: throw notFound("比赛不存在")

internal fun StubMatch.checkVersion(v: Long?) { if (v != null && v != version) throw matchConflict() }

internal fun StubMatch.requireLineup() {
    if (status != "LINEUP") throw ApiError(30005, if (status == "LIVE") "比赛已开始" else "比赛已结束或已取消")
}

// ---- access -------------------------------------------------------------------------------------

internal fun ApiStub.caps(teamId: Long?, userId: Long): List<String> =
    teamId?.let { store.membership(it, userId) }?.let { store.capabilities(it.roles) }.orEmpty()

/** Scoring right: the host team's MATCH_SCORE, a scorer named at creation, or the creator. */
internal fun ApiStub.canScore(m: StubMatch, userId: Long): Boolean =
    m.createdBy == userId || "MATCH_SCORE" in caps(m.hostTeamId, userId) ||
        store.membership(m.hostTeamId, userId)?.id?.let { it in m.scorerMembershipIds } == true

internal fun ApiStub.requireScorer(m: StubMatch, userId: Long) {
    if (!canScore(m, userId)) throw ApiError(30013, "没有记分权限")
}

/** HOME when the user belongs to the host team, AWAY when only to a linked team of the match. */
internal fun ApiStub.viewerRole(m: StubMatch, userId: Long?): String? = when {
    userId == null -> null
    store.membership(m.hostTeamId, userId) != null -> "HOME"
    m.sides.values.any { it.teamId != null && store.membership(it.teamId!!, userId) != null } -> "AWAY"
    else -> null
}

// ---- JSON shapes -------------------------------------------------------------------------------

internal fun ApiStub.playerAvatar(p: MatchPlayer): String? = p.userId?.let { store.users[it]?.avatarAssetId }?.let { assetUrl(it) }

internal fun ApiStub.playerJson(m: StubMatch, p: MatchPlayer): Map<String, Any?> = linkedMapOf(
    "matchPlayerId" to p.id, "sideCode" to p.sideCode, "isVirtual" to p.isVirtual, "isPlaceholder" to p.isPlaceholder,
    "membershipId" to p.membershipId, "userId" to p.userId, "nameSnapshot" to p.name,
    "jerseyNumberSnapshot" to p.jersey, "avatarUrl" to playerAvatar(p),
    "isStarter" to (m.slots.values.any { s -> s.any { it.matchPlayerId == p.id } }),
)

internal fun elapsedMs(m: StubMatch): Long? {
    val start = m.startedAt?.let { OffsetDateTime.parse(it) } ?: return null
    val end = m.endedAt?.let { OffsetDateTime.parse(it) } ?: OffsetDateTime.now()
    return Duration.between(start, end).toMillis().coerceAtLeast(0)
}

internal fun ApiStub.summaryJson(m: StubMatch, viewerRole: String?): Map<String, Any?> {
    val g = m.live?.game
    return linkedMapOf(
        "matchId" to m.id, "hostTeamId" to m.hostTeamId, "eventId" to m.eventId, "status" to m.status,
        "matchKind" to m.matchKind, "ruleCode" to m.ruleCode,
        "homeName" to m.side(HOME).name, "awayName" to m.side(AWAY).name,
        "homeScore" to (g?.homeScore ?: 0), "awayScore" to (g?.awayScore ?: 0),
        "currentInning" to (g?.inning ?: 1), "currentHalf" to (g?.half ?: "TOP"),
        "scheduledStartAt" to m.scheduledStartAt, "venueName" to m.venueName, "matchVersion" to m.version,
        "startedAt" to m.startedAt, "endedAt" to m.endedAt, "scheduledInnings" to (m.scheduledInnings ?: 7),
        "awaySideSource" to m.side(AWAY).sideSource, "awayTeamId" to m.side(AWAY).teamId,
        "awayRosterConfirmed" to m.side(AWAY).rosterConfirmed, "viewerRole" to viewerRole,
    )
}

internal fun ApiStub.detailJson(m: StubMatch): Map<String, Any?> {
    val r = m.rules
    val d = LinkedHashMap(summaryJson(m, null))
    d.remove("viewerRole")
    d["sides"] = m.sides.map { (code, s) ->
        linkedMapOf(
            "sideCode" to code, "sideSource" to s.sideSource, "teamId" to s.teamId, "nameSnapshot" to s.name,
            "logoAssetId" to s.logoAssetId, "logoUrl" to assetUrl(s.logoAssetId),
        )
    }
    d["limitType"] = m.limitType
    d["timeLimitSeconds"] = m.timeLimitSeconds
    d["scoringMode"] = null
    d["dhEnabled"] = r.dhAllowed
    d["useExtraFielder"] = r.fielders == 10
    d["fielders"] = r.fielders
    d["extraInningRunner"] = r.extraInningRunner
    d["mercy"] = r.mercy.map { mapOf("innings" to it.first, "lead" to it.second) }
    d["startCount"] = mapOf("balls" to r.startBalls, "strikes" to r.startStrikes)
    d["foulOutAtTwoStrikes"] = r.foulOutAtTwoStrikes
    d["elapsedMs"] = elapsedMs(m)?.toInt()
    d["allowTempPlayers"] = m.allowTempPlayers
    return d
}

// ---- creating ----------------------------------------------------------------------------------

internal fun ApiStub.addPlayer(
    m: StubMatch, side: String, name: String, jersey: String?, virtual: Boolean,
    membershipId: Long? = null, userId: Long? = null, placeholder: Boolean = false, signupId: Long? = null,
): MatchPlayer = MatchPlayer(store.nextId(), side, virtual, placeholder, membershipId, userId, name, jersey, signupId).also { m.players += it }

/** Placeholder players of a virtual side, one per fielder, that the lineup editor renames. */
internal fun ApiStub.addPlaceholders(m: StubMatch, side: String) {
    if (m.players.any { it.sideCode == side && it.isVirtual }) return
    for (i in 1..m.rules.fielders) addPlayer(m, side, "${m.side(side).name}$i", "$i", virtual = true, placeholder = true)
}

internal fun ApiStub.newMatch(
    hostTeamId: Long, userId: Long, ruleCode: String, matchKind: String?, eventId: Long? = null,
    limitType: String? = null, scheduledInnings: Int? = null, timeLimitSeconds: Int? = null,
    scheduledStartAt: String? = null, venueName: String? = null, homeName: String? = null, awayName: String? = null,
    homeLogoAssetId: String? = null, awayLogoAssetId: String? = null, awaySideSource: String? = null,
    awayTeamId: Long? = null, scorerMembershipIds: List<Long> = emptyList(), allowTempPlayers: Boolean = false,
): StubMatch {
    val host = store.team(hostTeamId)
    val rule = ruleCode.uppercase()
    if (rule !in setOf("BASEBALL", "SOFTBALL", "SLOWPITCH")) throw ApiError(30005, "未知规则: $ruleCode")
    val kind = if (matchKind.equals("TRAINING", true)) "TRAINING" else "OFFICIAL"
    val m = StubMatch(
        store.nextId(), hostTeamId, eventId, kind, rule, limitType ?: "TIME", scheduledInnings, timeLimitSeconds,
        scheduledStartAt, venueName, allowTempPlayers || kind == "TRAINING", scorerMembershipIds, userId,
    )
    m.sides[HOME] = MatchSide("HOST", hostTeamId, homeName?.takeIf { it.isNotBlank() } ?: host.name, homeLogoAssetId ?: host.logoAssetId, eventId != null)
    val linked = awaySideSource.equals("LINKED_TEAM", true)
    m.sides[AWAY] = if (linked) {
        val away = store.team(awayTeamId ?: throw ApiError(30005, "缺少客队"))
        if (away.id == hostTeamId) throw ApiError(30005, "客队不能是本队")
        MatchSide("LINKED_TEAM", away.id, awayName?.takeIf { it.isNotBlank() } ?: away.name, awayLogoAssetId ?: away.logoAssetId, false)
    } else {
        MatchSide("VIRTUAL_TEAM", null, awayName?.takeIf { it.isNotBlank() } ?: "客队", awayLogoAssetId, true)
    }
    matches.matches[m.id] = m
    return m
}

fun installMatches(stub: ApiStub) = with(stub) {
    store.tempPlayersOf = { teamId ->
        matches.matches.values.flatMap { m ->
            m.players.filter { it.isVirtual && !it.isPlaceholder && it.membershipId == null && m.side(it.sideCode).teamId == teamId }.map {
                TempPlayer(
                    it.id, m.id, m.matchKind, m.status, it.sideCode, it.name, it.jersey, m.side(HOME).name, m.side(AWAY).name,
                    m.scheduledStartAt, m.startedAt, m.endedAt,
                )
            }
        }
    }
    store.mergeTempPlayers = { ids, member ->
        matches.matches.values.flatMap { it.players }.filter { it.id in ids }.forEach { it.membershipId = member.id; it.userId = member.userId }
        member.hasMatches = true
    }

    route("GET", "matches") { req ->
        val teamId = req.query["teamId"]?.toLongOrNull() ?: throw ApiError(400, "缺少 teamId")
        val status = req.query["status"]?.takeIf { it.isNotBlank() }
        val page = req.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = req.query["pageSize"]?.toIntOrNull()?.coerceIn(1, 200) ?: 50
        val all = matches.matches.values
            .filter { m -> m.sides.values.any { it.teamId == teamId } && (status == null || m.status == status) }
            .sortedByDescending { it.id }
        mapOf(
            "items" to all.drop((page - 1) * size).take(size).map { summaryJson(it, if (it.hostTeamId == teamId) "HOME" else "AWAY") },
            "total" to all.size, "page" to page, "pageSize" to size,
        )
    }

    route("POST", "matches") { req ->
        val user = req.user()
        val hostTeamId = req.long("hostTeamId") ?: throw ApiError(30005, "缺少 hostTeamId")
        store.team(hostTeamId)
        if ("MATCH_SCORE" !in caps(hostTeamId, user)) throw ApiError(30013, "没有创建比赛的权限")
        val m = newMatch(
            hostTeamId, user, req.require("ruleCode"), req.str("matchKind"), null, req.str("limitType"),
            req.int("scheduledInnings"), req.int("timeLimitSeconds"), req.str("scheduledStartAt"), req.str("venueName"),
            req.str("homeName"), req.str("awayName"), req.str("homeLogoAssetId"), req.str("awayLogoAssetId"),
            req.str("awaySideSource"), req.long("awayTeamId"),
            req.json.getAsJsonArray("scorerMembershipIds")?.map { it.asLong }.orEmpty(), req.bool("allowTempPlayers") == true,
        )
        val given = req.json.getAsJsonArray("awayPlayers")?.map { it.asJsonObject }.orEmpty()
        if (m.side(AWAY).sideSource == "VIRTUAL_TEAM") {
            given.forEach { addPlayer(m, AWAY, it.str("nameSnapshot") ?: "", it.str("jerseyNumberSnapshot"), virtual = true) }
            addPlaceholders(m, AWAY)
        }
        mapOf("match" to summaryJson(m, "HOME"), "players" to m.players.map { playerJson(m, it) }, "matchVersion" to m.version)
    }

    route("GET", "matches/{matchId}") { req ->
        mapOf("match" to detailJson(match(req.pathLong("matchId"))))
    }

    route("PATCH", "matches/{matchId}") { req ->
        val m = match(req.pathLong("matchId"))
        requireScorer(m, req.user())
        m.checkVersion(req.long("matchVersion"))
        m.requireLineup()
        // "away" is the opponent: the side that is not the host's (HOME after a swap)
        val code = m.sides.entries.first { it.value.sideSource != "HOST" }.key
        val s = m.side(code)
        req.str("awayName")?.let { s.name = it }
        req.str("awayLogoAssetId")?.let { s.logoAssetId = it }
        val source = req.str("awaySideSource")?.uppercase()
        if (source != null && source != "HOST") {
            val teamId = if (source == "LINKED_TEAM") req.long("awayTeamId") ?: s.teamId ?: throw ApiError(30005, "缺少客队") else null
            if (teamId == m.hostTeamId) throw ApiError(30005, "客队不能是本队")
            if (source != s.sideSource || teamId != s.teamId) {
                teamId?.let { store.team(it) }
                // a new source drops the side's players and lineup
                m.players.removeAll { it.sideCode == code }
                m.slots[code] = emptyList(); m.bench[code] = emptyList()
                s.sideSource = if (source == "LINKED_TEAM") source else "VIRTUAL_TEAM"
                s.teamId = teamId
                s.rosterConfirmed = teamId == null
                if (req.str("awayName") == null) s.name = teamId?.let { store.team(it).name } ?: s.name
                if (teamId == null) addPlaceholders(m, code)
            }
        }
        m.version++
        mapOf("match" to detailJson(m), "matchVersion" to m.version)
    }

    // confirming an event's roster creates its match: the host team against the event's opponent,
    // with the chosen sign-ups as the (confirmed) home roster
    route("POST", "events/{eventId}/confirm-roster") { req ->
        val user = req.user()
        val event = store.events[req.pathLong("eventId")] ?: throw notFound("活动不存在")
        requireCapability(event.teamId, user, "EVENT_MANAGE")
        if (event.status != "OPEN") throw ApiError(40910, "活动已确认名单或已取消")
        if (req.long("version") != event.version) throw versionConflict("活动已被修改，请刷新后重试")
        val ids = req.json.getAsJsonArray("signupIds")?.map { it.asLong }?.distinct().orEmpty()
        if (ids.isEmpty()) throw invalid("请至少勾选一名合格报名")
        val signups = ids.map { id ->
            store.signups[id]?.takeIf { it.eventId == event.id && it.status == "GOING" && signupJson(event, it)["eligibilityStatus"] == "ELIGIBLE" }
                ?: throw invalid("报名不可确认: $id")
        }
        // the event names no rule: the team keeps the rule of its latest match
        val rule = matches.matches.values.lastOrNull { it.hostTeamId == event.teamId }?.ruleCode ?: "BASEBALL"
        val m = newMatch(
            event.teamId, user, rule, event.eventType, eventId = event.id, scheduledStartAt = event.startAt,
            venueName = event.venueName, awayName = event.opponentName,
        )
        signups.forEach { su ->
            val mem = store.membership(event.teamId, su.userId)!!
            addPlayer(m, HOME, mem.rosterName, mem.jerseyNumber, virtual = false, membershipId = mem.id, userId = su.userId, signupId = su.id)
        }
        addPlaceholders(m, AWAY)
        event.status = "ROSTER_CONFIRMED"
        event.matchId = m.id
        event.confirmedAt = isoNow()
        event.version++
        mapOf("event" to eventJson(event), "matchId" to m.id)
    }

    route("POST", "matches/{matchId}/cancel") { req ->
        val m = match(req.pathLong("matchId"))
        val user = req.user()
        val protected = m.status == "FINISHED" || m.eventId != null
        val caps = caps(m.hostTeamId, user)
        if (!(if (protected) "MATCH_CANCEL_PROTECTED" in caps else canScore(m, user))) throw ApiError(30013, "没有取消比赛的权限")
        if (m.status == "CANCELLED") throw ApiError(30005, "比赛已取消")
        m.status = "CANCELLED"
        m.version++
        changed()
        mapOf("matchId" to m.id, "status" to m.status)
    }
}
