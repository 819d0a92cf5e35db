/*
 * API stand-in (not part of the app): rosters and lineups of a match before it starts — the lineup
 * pool, home and away rosters (members of the side's team, with jersey remaps), lineups, swap
 * sides, the host team's lineup templates for the match's rule, temp and virtual players (30005
 * for a jersey already used on that side) — and start, which freezes the lineups into the live
 * state. Every write checks and bumps `matchVersion` (30002).
 */
package com.brasarex.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private val FIELD_POSITIONS = listOf("P", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "RV")

/** A side needs its roster confirmed when it is a team's (HOST, LINKED_TEAM); a HOST away side only without an event. */
internal fun StubMatch.rosterNeeded(code: String): Boolean = when (side(code).sideSource) {
    "LINKED_TEAM" -> true
    "HOST" -> code == HOME || eventId == null
    else -> false
}

private fun ApiStub.poolItem(m: StubMatch, member: Member): Map<String, Any?> {
    val user = member.userId?.let { store.users[it] }
    return linkedMapOf(
        "membershipId" to member.id, "userId" to member.userId,
        "matchPlayerId" to m.players.firstOrNull { it.membershipId == member.id }?.id,
        "rosterName" to member.rosterName, "nameSnapshot" to member.rosterName,
        "jerseyNumber" to member.jerseyNumber, "jerseyNumberSnapshot" to member.jerseyNumber,
        "preferredFieldingPosition" to user?.preferredFieldingPosition, "avatarUrl" to assetUrl(user?.avatarAssetId),
    )
}

/** The side's roster as pool items (its players who are team members or sign-ups). */
private fun ApiStub.candidates(m: StubMatch, code: String): List<Map<String, Any?>> =
    m.players.filter { it.sideCode == code && (it.membershipId != null || it.signupId != null) }.map { p ->
        linkedMapOf(
            "membershipId" to p.membershipId, "userId" to p.userId, "matchPlayerId" to p.id,
            "rosterName" to p.name, "nameSnapshot" to p.name, "jerseyNumber" to p.jersey, "jerseyNumberSnapshot" to p.jersey,
            "preferredFieldingPosition" to p.userId?.let { store.users[it]?.preferredFieldingPosition },
            "avatarUrl" to playerAvatar(p),
        )
    }

private fun ApiStub.awayCandidates(m: StubMatch): List<Map<String, Any?>> =
    m.players.filter { it.sideCode == AWAY && it.membershipId != null }.map { p ->
        linkedMapOf(
            "signupId" to p.signupId, "membershipId" to p.membershipId, "userId" to p.userId, "matchPlayerId" to p.id,
            "signupNameSnapshot" to p.name, "rosterName" to p.name, "jerseyNumber" to p.jersey,
            "eligibilityStatus" to "ELIGIBLE",
        )
    }

private fun ApiStub.teamPool(m: StubMatch, code: String): List<Map<String, Any?>> =
    m.side(code).teamId?.let { t -> store.membersOf(t).filter { it.status == "ACTIVE" }.map { poolItem(m, it) } }.orEmpty()

internal fun ApiStub.lineupsJson(m: StubMatch, remaps: List<Map<String, Any?>> = emptyList()): Map<String, Any?> {
    fun slot(s: Slot) = linkedMapOf(
        "battingOrder" to s.battingOrder, "fieldingPosition" to s.position,
        "membershipId" to m.player(s.matchPlayerId)?.membershipId, "matchPlayerId" to s.matchPlayerId,
    )
    fun side(code: String) = mapOf("slots" to m.slots.getValue(code).map(::slot), "bench" to m.bench.getValue(code).map(::slot))
    return linkedMapOf(
        "matchVersion" to m.version, "home" to side(HOME), "away" to side(AWAY),
        "players" to m.players.map { playerJson(m, it) }, "jerseyRemapped" to remaps,
    )
}

private fun checkJersey(m: StubMatch, side: String, jersey: String?, except: Long? = null) {
    val j = jersey?.trim()?.takeIf { it.isNotEmpty() } ?: return
    if (m.players.any { it.sideCode == side && it.id != except && it.jersey == j }) throw ApiError(30005, "同侧背号重复: $j")
}

/**
 * Replaces the side's roster by these team members: players of members no longer named leave
 * the match (and its lineup); a new member whose jersey is taken on the side gets a free one,
 * reported as a remap.
 */
private fun ApiStub.putRoster(m: StubMatch, code: String, req: StubRequest): List<Map<String, Any?>> {
    val user = req.user()
    val s = m.side(code)
    val teamId = s.teamId ?: throw ApiError(30005, "该方没有球队名单")
    if (!canScore(m, user) && "ROSTER_WRITE" !in caps(teamId, user)) throw ApiError(30013, "没有修改名单的权限")
    m.checkVersion(req.long("matchVersion"))
    m.requireLineup()
    val ids = req.json.getAsJsonArray("membershipIds")?.map { it.asLong }?.distinct().orEmpty()
    val members = ids.map { id -> store.members[id]?.takeIf { it.teamId == teamId && it.status == "ACTIVE" } ?: throw ApiError(30005, "成员不在该队: $id") }
    val gone = m.players.filter { it.sideCode == code && it.membershipId != null && it.membershipId !in ids }.map { it.id }.toSet()
    m.players.removeAll { it.id in gone }
    m.slots[code] = m.slots.getValue(code).filter { it.matchPlayerId !in gone }
    m.bench[code] = m.bench.getValue(code).filter { it.matchPlayerId !in gone }
    val remaps = mutableListOf<Map<String, Any?>>()
    for (mem in members) {
        if (m.players.any { it.sideCode == code && it.membershipId == mem.id }) continue
        var jersey = mem.jerseyNumber
        val taken = m.players.filter { it.sideCode == code }.mapNotNull { it.jersey }.toSet()
        if (jersey != null && jersey in taken) {
            val from = jersey
            jersey = generateSequence(from.toIntOrNull() ?: 0) { it + 10 }.drop(1).map { it.toString() }.first { it !in taken }
            remaps += linkedMapOf("membershipId" to mem.id, "nameSnapshot" to mem.rosterName, "fromJersey" to from, "toJersey" to jersey)
        }
        addPlayer(m, code, mem.rosterName, jersey, virtual = false, membershipId = mem.id, userId = mem.userId)
    }
    s.rosterConfirmed = members.isNotEmpty()
    m.version++
    return remaps
}

private fun ApiStub.parseSlots(m: StubMatch, code: String, arr: JsonArray?, taken: MutableSet<Long>): List<Slot> {
    val s = m.side(code)
    return arr?.mapNotNull { it.takeIf { e -> e.isJsonObject }?.asJsonObject }.orEmpty().mapNotNull { o ->
        val order = o.int("battingOrder")
        val pos = o.str("fieldingPosition")?.uppercase()
        val pid = o.long("matchPlayerId")
        val mid = o.long("membershipId")
        val player = when {
            pid != null -> m.player(pid)?.takeIf { it.sideCode == code } ?: throw ApiError(30005, "球员不在该方: $pid")
            mid != null -> m.players.firstOrNull { it.sideCode == code && it.membershipId == mid } ?: run {
                val mem = store.members[mid]?.takeIf { it.teamId == s.teamId && it.status == "ACTIVE" } ?: throw ApiError(30005, "成员不在该队: $mid")
                if (m.rosterNeeded(code)) throw ApiError(30005, "成员不在本场名单: ${mem.rosterName}")
                addPlayer(m, code, mem.rosterName, mem.jerseyNumber, virtual = false, membershipId = mem.id, userId = mem.userId)
            }
            else -> return@mapNotNull null
        }
        if (!taken.add(player.id)) throw ApiError(30005, "球员重复: ${player.name}")
        Slot(order, pos, player.id)
    }
}

/** Checks a side's batting orders and positions (unique; positions of the rule; DH only where allowed). */
private fun checkLineup(m: StubMatch, code: String, slots: List<Slot>) {
    val r = m.rules
    val orders = slots.mapNotNull { it.battingOrder }
    if (orders.size != orders.toSet().size) throw ApiError(30005, "棒次重复")
    if (orders.any { it < 1 || it > (if (m.training) 30 else r.fielders + 1) }) throw ApiError(30005, "棒次不合法")
    val allowed = FIELD_POSITIONS.take(r.fielders) + (if (r.dhAllowed) listOf("DH") else emptyList()) + (if (m.training) listOf("EH") else emptyList())
    val positions = slots.mapNotNull { it.position }
    positions.firstOrNull { it !in allowed }?.let { throw ApiError(30005, "守备位置不合法: $it") }
    val fielding = positions.filter { it != "EH" }
    if (fielding.size != fielding.toSet().size) throw ApiError(30005, "守备位置重复")
    if (slots.any { it.battingOrder == null && it.position == null }) throw ApiError(30005, "空的阵容位置")
}

private fun startSide(m: StubMatch, code: String): StartSide {
    val slots = m.slots.getValue(code)
    if (slots.none { it.battingOrder != null }) throw ApiError(30005, "${m.side(code).name}阵容未填写")
    if (!m.training && slots.count { it.battingOrder != null } < m.rules.fielders) throw ApiError(30005, "${m.side(code).name}阵容不完整")
    return StartSide(
        slots.filter { it.battingOrder != null }.associate { it.battingOrder!! to it.matchPlayerId },
        slots.filter { it.position != null && it.position != "DH" && it.position != "EH" }.associate { it.position!! to it.matchPlayerId },
        slots.any { it.position == "DH" },
    )
}

internal fun ApiStub.putLineups(m: StubMatch, body: JsonObject) {
    m.checkVersion(body.long("matchVersion"))
    m.requireLineup()
    val next = mutableMapOf<String, Pair<List<Slot>, List<Slot>>>()
    for (code in listOf(HOME, AWAY)) {
        val o = body.getAsJsonObject(code.lowercase()) ?: continue
        val taken = mutableSetOf<Long>()
        val slots = parseSlots(m, code, o.getAsJsonArray("slots"), taken)
        checkLineup(m, code, slots)
        next[code] = slots to parseSlots(m, code, o.getAsJsonArray("bench"), taken).map { Slot(null, null, it.matchPlayerId) }
    }
    next.forEach { (code, v) -> m.slots[code] = v.first; m.bench[code] = v.second }
    m.version++
}

internal fun ApiStub.startMatch(m: StubMatch, version: Long?) {
    m.checkVersion(version)
    m.requireLineup()
    listOf(HOME, AWAY).firstOrNull { m.rosterNeeded(it) && !m.side(it).rosterConfirmed }?.let {
        throw ApiError(30005, "${m.side(it).name}名单未确认")
    }
    val start = mapOf(HOME to startSide(m, HOME), AWAY to startSide(m, AWAY))
    m.status = "LIVE"
    m.startedAt = isoNow()
    m.version++
    m.live = LiveLog(m, start)
    m.players.mapNotNull { it.membershipId }.forEach { store.members[it]?.hasMatches = true }
}

private fun ApiStub.templateJson(t: LineupTemplate): Map<String, Any?> = linkedMapOf(
    "id" to t.id, "name" to t.name, "version" to t.version, "ruleCode" to t.ruleCode, "dhEnabled" to t.dhEnabled,
    "slots" to t.slots.map { s ->
        val mem = store.members[s.membershipId]
        linkedMapOf(
            "membershipId" to s.membershipId, "battingOrder" to s.battingOrder, "fieldingPosition" to s.fieldingPosition,
            "displayName" to mem?.rosterName, "jerseyNumber" to mem?.jerseyNumber,
            "skipCode" to when {
                mem == null || mem.status != "ACTIVE" -> "LEFT"
                mem.availabilityStatus != "AVAILABLE" -> mem.availabilityStatus
                else -> null
            },
        )
    },
)

fun installLineups(stub: ApiStub) = with(stub) {
    route("GET", "matches/{matchId}/lineup-pool") { req ->
        val m = match(req.pathLong("matchId"))
        linkedMapOf(
            "eventId" to m.eventId, "items" to candidates(m, HOME), "homeTeamPool" to teamPool(m, HOME),
            "homeRosterConfirmed" to m.side(HOME).rosterConfirmed, "awaySideSource" to m.side(AWAY).sideSource,
            "awayCandidates" to awayCandidates(m), "awayTeamId" to m.side(AWAY).teamId,
            "awayRosterConfirmed" to m.side(AWAY).rosterConfirmed, "awayTeamPool" to teamPool(m, AWAY),
        )
    }

    route("PUT", "matches/{matchId}/home-roster") { req ->
        val m = match(req.pathLong("matchId"))
        val remaps = putRoster(m, HOME, req)
        linkedMapOf(
            "matchVersion" to m.version, "players" to m.players.map { playerJson(m, it) }, "items" to candidates(m, HOME),
            "homeRosterConfirmed" to m.side(HOME).rosterConfirmed, "homeTeamPool" to teamPool(m, HOME), "jerseyRemapped" to remaps,
        )
    }

    route("PUT", "matches/{matchId}/away-roster") { req ->
        val m = match(req.pathLong("matchId"))
        val remaps = putRoster(m, AWAY, req)
        linkedMapOf(
            "matchVersion" to m.version, "players" to m.players.map { playerJson(m, it) }, "awayCandidates" to awayCandidates(m),
            "awayRosterConfirmed" to m.side(AWAY).rosterConfirmed, "awaySideSource" to m.side(AWAY).sideSource,
            "awayTeamId" to m.side(AWAY).teamId, "jerseyRemapped" to remaps,
        )
    }

    route("GET", "matches/{matchId}/lineups") { req -> lineupsJson(match(req.pathLong("matchId"))) }

    route("PUT", "matches/{matchId}/lineups") { req ->
        val m = match(req.pathLong("matchId"))
        requireScorer(m, req.user())
        putLineups(m, req.json)
        lineupsJson(m)
    }

    route("POST", "matches/{matchId}/lineups/swap-sides") { req ->
        val m = match(req.pathLong("matchId"))
        requireScorer(m, req.user())
        m.checkVersion(req.long("matchVersion"))
        m.requireLineup()
        val h = m.side(HOME); m.sides[HOME] = m.side(AWAY); m.sides[AWAY] = h
        m.players.forEach { it.sideCode = otherSide(it.sideCode) }
        val s = m.slots[HOME]!!; m.slots[HOME] = m.slots[AWAY]!!; m.slots[AWAY] = s
        val b = m.bench[HOME]!!; m.bench[HOME] = m.bench[AWAY]!!; m.bench[AWAY] = b
        m.version++
        lineupsJson(m)
    }

    route("GET", "matches/{matchId}/lineup-templates") { req ->
        val m = match(req.pathLong("matchId"))
        mapOf("templates" to store.templates.values.filter { it.teamId == m.hostTeamId && it.ruleCode == m.ruleCode }.map { templateJson(it) })
    }

    route("POST", "matches/{matchId}/lineup-templates") { req ->
        val m = match(req.pathLong("matchId"))
        if ("LINEUP_TEMPLATE_WRITE" !in caps(m.hostTeamId, req.user())) throw ApiError(30013, "没有保存模板的权限")
        val name = req.require("name").trim()
        val slots = req.json.getAsJsonArray("slots")?.map { it.asJsonObject }.orEmpty().map {
            val mid = it.long("membershipId") ?: throw ApiError(30005, "缺少 membershipId")
            if (store.members[mid]?.teamId != m.hostTeamId) throw ApiError(30005, "成员不在该队: $mid")
            TemplateSlot(mid, it.int("battingOrder"), it.str("fieldingPosition") ?: "")
        }
        val t = LineupTemplate(store.nextId(), m.hostTeamId, name, m.ruleCode, slots.any { it.fieldingPosition == "DH" }, slots)
        store.templates[t.id] = t
        mapOf("id" to t.id, "name" to t.name, "version" to t.version)
    }

    route("POST", "matches/{matchId}/temp-players") { req ->
        val m = match(req.pathLong("matchId"))
        requireScorer(m, req.user())
        m.checkVersion(req.long("matchVersion"))
        if (m.status != "LINEUP" && m.status != "LIVE") throw ApiError(30004, "比赛已结束")
        if (!m.allowTempPlayers) throw ApiError(30005, "本场不允许临时球员")
        val side = req.require("sideCode").uppercase().takeIf { it == HOME || it == AWAY } ?: throw ApiError(30005, "sideCode 不合法")
        val jersey = req.str("jerseyNumberSnapshot")?.trim()?.takeIf { it.isNotEmpty() }
        checkJersey(m, side, jersey)
        val p = addPlayer(m, side, req.require("nameSnapshot").trim(), jersey, virtual = true)
        m.version++
        changed()
        mapOf("player" to playerJson(m, p), "matchVersion" to m.version)
    }

    route("PATCH", "matches/{matchId}/players/{matchPlayerId}") { req ->
        val m = match(req.pathLong("matchId"))
        requireScorer(m, req.user())
        m.checkVersion(req.long("matchVersion"))
        val p = m.player(req.pathLong("matchPlayerId")) ?: throw notFound("球员不存在")
        if (!p.isVirtual) throw ApiError(30005, "只能修改临时或虚拟球员")
        req.str("jerseyNumberSnapshot")?.trim()?.let { checkJersey(m, p.sideCode, it, except = p.id); p.jersey = it }
        req.str("nameSnapshot")?.trim()?.takeIf { it.isNotEmpty() }?.let { p.name = it }
        p.isPlaceholder = false
        m.version++
        mapOf("player" to playerJson(m, p), "matchVersion" to m.version)
    }

    route("POST", "matches/{matchId}/start") { req ->
        val m = match(req.pathLong("matchId"))
        requireScorer(m, req.user())
        startMatch(m, req.long("matchVersion"))
        mapOf("match" to summaryJson(m, viewerRole(m, req.userId)), "live" to liveJson(m))
    }
}

/**
 * Test helper: creates a match of [hostTeamId] (as [userId]) against a virtual opponent, confirms
 * the home roster with the team's active members, fills both lineups in roster order and, with
 * [start], starts it — all through the endpoints' own logic. The team needs as many active
 * members as the rule has fielders (9; 10 in SLOWPITCH). Returns the match id.
 */
fun ApiStub.createMatchWithLineups(
    hostTeamId: Long,
    userId: Long,
    ruleCode: String = "BASEBALL",
    matchKind: String = "OFFICIAL",
    start: Boolean = true,
): Long {
    val created = call(
        userId, "POST", "matches",
        mapOf("hostTeamId" to hostTeamId, "ruleCode" to ruleCode, "limitType" to "TIME", "timeLimitSeconds" to 7200, "matchKind" to matchKind),
    ).asJsonObject
    val id = created.getAsJsonObject("match").get("matchId").asLong
    val members = synchronized(lock) { store.membersOf(hostTeamId).filter { it.status == "ACTIVE" }.map { it.id } }
    call(userId, "PUT", "matches/$id/home-roster", mapOf("matchVersion" to created.get("matchVersion").asLong, "membershipIds" to members))
    synchronized(lock) {
        val m = match(id)
        fun slots(side: String) = m.players.filter { it.sideCode == side }.take(m.rules.fielders)
            .mapIndexed { i, p -> mapOf("battingOrder" to i + 1, "fieldingPosition" to FIELD_POSITIONS[i], "matchPlayerId" to p.id) }
        putLineups(m, gson.toJsonTree(mapOf("matchVersion" to m.version, "home" to mapOf("slots" to slots(HOME)), "away" to mapOf("slots" to slots(AWAY)))).asJsonObject)
    }
    if (start) call(userId, "POST", "matches/$id/start", mapOf("matchVersion" to synchronized(lock) { match(id).version }))
    return id
}
