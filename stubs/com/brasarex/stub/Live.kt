/*
 * API stand-in (not part of the app): the live endpoints of a match — `POST actions` (each action
 * played by the engine in LiveEngine.kt, bumping `stateVersion`; 30003 for a stale version, 30004
 * once finished, 30001 when not live, 30013 without the scoring right), `actions/undo` (marks the
 * events from the target on as undone and replays the rest), the event log paged by
 * `afterEventNo`, `live` and `live/summary` with `sinceVersion`, `finish`, and the SSE stream
 * (`connected`, `live_updated`, `heartbeat`, `match_finished`) at `matches/{id}/live/stream`.
 */
package com.brasarex.stub

import com.google.gson.JsonObject

private val ACTIONS = setOf("PITCH", "PA_RESULT", "STEAL", "RUNNER_ADVANCE", "RUNNER_OUT", "EXTRA_RUNNER", "SUBSTITUTION", "PA_SCORE_REVERT")
private const val PAGE = 200
private const val HEARTBEAT_MS = 10_000L

/** A started match's event log and the live state replayed from it. */
class LiveLog(private val match: StubMatch, private val start: Map<String, StartSide>) {
    val events = mutableListOf<StubEvent>()
    var stateVersion = 1L
    var game: Game = newGame(); private set
    private val operations = mutableSetOf<String>()

    init { system("MATCH_STARTED", "比赛开始", null) }

    private fun newGame() = Game(match.rules, match.scheduledInnings ?: 7, start.getValue(HOME), start.getValue(AWAY)) { match.player(it)?.sideCode }

    private fun nextNo() = (events.maxOfOrNull { it.eventNo } ?: 0L) + 1

    private fun append(e: StubEvent, operator: String?) {
        e.eventNo = nextNo(); e.operatorName = operator; e.createdAt = isoNow()
        events += e
    }

    internal fun system(type: String, label: String, operator: String?) {
        append(StubEvent(type).also {
            it.label = label; it.inning = game.inning; it.half = game.half; it.outs = game.outs
            it.homeScore = game.homeScore; it.awayScore = game.awayScore
        }, operator)
    }

    /** Plays one action; an action the engine refuses leaves the state as it was. */
    fun act(type: String, payload: JsonObject, operator: String?, operationId: String?) {
        if (operationId != null && operationId in operations) return
        if (type !in ACTIONS) throw ApiError(30005, "未知动作: $type")
        val e = StubEvent(type, payload).also { it.eventNo = nextNo() }
        val derived = try { game.apply(e) } catch (x: ApiError) { replay(); throw x }
        append(e, operator)
        derived.forEach { append(it, operator) }
        operationId?.let { operations += it }
        stateVersion++
    }

    private fun undoable(): List<StubEvent> = events.filter { !it.undone && !it.derived && it.type in ACTIONS }

    val lastUndoable: StubEvent? get() = undoable().lastOrNull()

    /** Rewinds to before [target] (default: the last action): it and every later event become undone. */
    fun undo(target: Long?, operator: String?, operationId: String?) {
        if (operationId != null && operationId in operations) return
        var t = if (target == null) lastUndoable else events.firstOrNull { it.eventNo == target && !it.undone && (it.type in ACTIONS || it.derived) }
        if (t == null) throw ApiError(30005, "没有可撤销的操作")
        // a walk or strikeout (or inning end) a pitch led to goes with that pitch
        if (t.derived) t = events.last { !it.derived && it.eventNo < t!!.eventNo }
        if (t.type !in ACTIONS) throw ApiError(30005, "没有可撤销的操作")
        val from = t.eventNo
        events.filter { !it.undone && it.eventNo >= from && (it.type in ACTIONS || it.derived) }.forEach { it.undone = true }
        replay()
        system("UNDO", "撤销：${t.label}", operator)
        operationId?.let { operations += it }
        stateVersion++
    }

    private fun replay() {
        game = newGame()
        events.filter { !it.undone && !it.derived && it.type in ACTIONS }.forEach { game.apply(it) }
    }
}

internal fun ApiStub.operatorName(userId: Long?): String? = userId?.let { store.users[it]?.displayName }

internal fun ApiStub.liveJson(m: StubMatch): Map<String, Any?> {
    val log = m.live ?: throw ApiError(30001, "比赛未开始")
    val g = log.game
    val off = g.offense
    val def = g.defenseSide
    val last = log.lastUndoable
    val hint = g.hint
    return linkedMapOf(
        "stateVersion" to log.stateVersion, "matchId" to m.id, "status" to m.status,
        "homeScore" to g.homeScore, "awayScore" to g.awayScore, "currentInning" to g.inning, "currentHalf" to g.half,
        "balls" to g.balls, "strikes" to g.strikes, "outs" to g.outs,
        "bases" to linkedMapOf("first" to g.bases[0], "second" to g.bases[1], "third" to g.bases[2]),
        "matchVersion" to m.version, "batterMatchPlayerId" to g.batter, "pitcherMatchPlayerId" to g.pitcher,
        "pitcherPitches" to (g.pitcher?.let { g.pit[it]?.pitches } ?: 0), "offenseSide" to off.code,
        "defense" to mapOf(def.code to LinkedHashMap(def.defense)),
        "canUndo" to (m.status == "LIVE" && last != null), "lastUndoableEventNo" to last?.eventNo,
        "lastUndoHint" to last?.let { e ->
            listOfNotNull(e.batterId?.takeIf { e.type == "PA_RESULT" || e.type == "PITCH" }?.let { m.player(it)?.name }, e.label).joinToString(" ")
        },
        "scoreAdjustHint" to hint?.let {
            linkedMapOf("fromBase" to it.fromBase, "matchPlayerId" to it.matchPlayerId, "sourceEventNo" to it.sourceEventNo, "label" to null, "kind" to it.kind)
        },
        "batterIsDh" to g.batterIsDh, "offenseDhEnabled" to off.dh,
        "battingOrders" to off.orders.entries.associate { it.key.toString() to it.value },
        "exitedMatchPlayerIds" to g.exited.toList(), "skippedBattingOrders" to off.skipped.toList(),
        "startedAt" to m.startedAt, "scheduledStartAt" to m.scheduledStartAt, "limitType" to m.limitType,
        "timeLimitSeconds" to m.timeLimitSeconds, "serverTime" to isoNow(),
    )
}

internal fun ApiStub.eventJson(m: StubMatch, e: StubEvent): Map<String, Any?> {
    val batter = e.batterId?.let { m.player(it) }
    val pitcher = e.pitcherId?.let { m.player(it) }
    return linkedMapOf(
        "eventNo" to e.eventNo, "eventType" to e.type, "resultCode" to e.resultCode, "operatorName" to e.operatorName,
        "createdAt" to e.createdAt, "undone" to e.undone, "inning" to e.inning, "half" to e.half, "outs" to e.outs,
        "homeScore" to e.homeScore, "awayScore" to e.awayScore,
        "batterMatchPlayerId" to e.batterId, "batterName" to batter?.name, "batterAvatarUrl" to batter?.let { playerAvatar(it) },
        "batterOrder" to e.batterOrder, "pitcherMatchPlayerId" to e.pitcherId, "pitcherName" to pitcher?.name,
        "pitcherJerseyNumber" to pitcher?.jersey, "displayLabel" to e.label, "outKind" to e.outKind, "field" to e.field,
        "stealMoves" to e.stealMoves,
        "substitution" to e.substitution?.let { s ->
            val inP = (s["inMatchPlayerId"] as Long?)?.let { m.player(it) }
            LinkedHashMap(s).apply { put("inJerseyNumber", inP?.jersey); put("inName", inP?.name) }
        },
    )
}

/** The live log of a match that can take actions: 30004 once finished, 30001 when not live. */
private fun liveLog(m: StubMatch): LiveLog {
    if (m.status == "FINISHED") throw ApiError(30004, "比赛已结束")
    if (m.status != "LIVE") throw ApiError(30001, "比赛未在进行中")
    return m.live!!
}

private fun checkState(log: LiveLog, v: Long?) {
    if (v != null && v != log.stateVersion) throw ApiError(30003, "比分已被他人更新，请刷新")
}

internal fun ApiStub.postActionFor(m: StubMatch, userId: Long, body: JsonObject) {
    val log = liveLog(m)
    requireScorer(m, userId)
    checkState(log, body.long("stateVersion"))
    val payload = body.get("payload")?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
    log.act(body.str("actionType")?.uppercase() ?: throw ApiError(30005, "缺少 actionType"), payload, operatorName(userId), body.str("clientOperationId"))
    changed()
}

fun installLive(stub: ApiStub) = with(stub) {
    route("POST", "matches/{matchId}/actions") { req ->
        val m = match(req.pathLong("matchId"))
        postActionFor(m, req.user(), req.json)
        mapOf("stateVersion" to m.live!!.stateVersion, "live" to liveJson(m))
    }

    route("POST", "matches/{matchId}/actions/undo") { req ->
        val m = match(req.pathLong("matchId"))
        val log = liveLog(m)
        requireScorer(m, req.user())
        checkState(log, req.long("stateVersion"))
        log.undo(req.long("targetEventNo"), operatorName(req.userId), req.str("clientOperationId"))
        changed()
        mapOf("stateVersion" to log.stateVersion, "live" to liveJson(m))
    }

    route("GET", "matches/{matchId}/events") { req ->
        val m = match(req.pathLong("matchId"))
        val after = req.query["afterEventNo"]?.toLongOrNull() ?: 0L
        val items = m.live?.events.orEmpty().filter { it.eventNo > after }.sortedBy { it.eventNo }.take(PAGE)
        mapOf("items" to items.map { eventJson(m, it) })
    }

    route("GET", "matches/{matchId}/live") { req ->
        val m = match(req.pathLong("matchId"))
        val log = liveLog(m)
        val since = req.query["sinceVersion"]?.toLongOrNull()
        if (since != null && since == log.stateVersion) mapOf("unchanged" to true, "stateVersion" to log.stateVersion)
        else linkedMapOf(
            "live" to liveJson(m), "match" to detailJson(m), "lineups" to lineupsJson(m), "unchanged" to false,
            "stateVersion" to log.stateVersion, "canScore" to canScore(m, req.user()),
        )
    }

    route("GET", "matches/{matchId}/live/summary") { req ->
        val m = match(req.pathLong("matchId"))
        val log = m.live ?: throw ApiError(30001, "比赛未开始")
        val since = req.query["sinceVersion"]?.toLongOrNull()
        if (since != null && since == log.stateVersion) mapOf("unchanged" to true, "stateVersion" to log.stateVersion)
        else {
            val g = log.game
            linkedMapOf(
                "stateVersion" to log.stateVersion, "matchId" to m.id, "status" to m.status, "homeScore" to g.homeScore,
                "awayScore" to g.awayScore, "currentInning" to g.inning, "currentHalf" to g.half, "balls" to g.balls,
                "strikes" to g.strikes, "outs" to g.outs, "serverTime" to isoNow(), "mode" to "SUMMARY",
                "canScore" to canScore(m, req.user()), "unchanged" to false,
            )
        }
    }

    route("POST", "matches/{matchId}/finish") { req ->
        val m = match(req.pathLong("matchId"))
        val log = liveLog(m)
        requireScorer(m, req.user())
        checkState(log, req.long("stateVersion"))
        finishMatch(m, req.userId)
        mapOf("matchId" to m.id, "status" to m.status, "matchVersion" to m.version)
    }

    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    route("GET", "matches/{matchId}/live/stream", handler = StreamHandler { req ->
        val id = req.pathLong("matchId")
        synchronized(lock) {
            val m = match(id)
            if (m.live == null || m.status == "CANCELLED") throw ApiError(30001, "比赛未在进行中")
        }
        Reply.Stream("text/event-stream; charset=utf-8") { out ->
            fun send(name: String, vararg data: Pair<String, Any?>) {
                out.write("event: $name\ndata: ${gson.toJson(linkedMapOf("matchId" to id, *data))}\n\n".toByteArray(Charsets.UTF_8))
                out.flush()
            }
            var (version, status) = synchronized(lock) { match(id).let { it.live!!.stateVersion to it.status } }
            send("connected", "stateVersion" to version, "status" to status)
            var sentAt = System.currentTimeMillis()
            while (status == "LIVE") {
                val (v, s, mv) = synchronized(lock) {
                    val m = match(id)
                    if (m.live!!.stateVersion == version && m.status == status) (lock as Object).wait(HEARTBEAT_MS)
                    Triple(m.live!!.stateVersion, m.status, m.version)
                }
                val now = System.currentTimeMillis()
                when {
                    v != version -> send("live_updated", "stateVersion" to v, "matchVersion" to mv)
                    s == status && now - sentAt >= HEARTBEAT_MS -> send("heartbeat")
                    else -> null
                }?.let { sentAt = now }
                version = v; status = s
            }
            send("match_finished", "stateVersion" to version)
        }
    })
}

internal fun ApiStub.finishMatch(m: StubMatch, userId: Long?) {
    val log = liveLog(m)
    m.status = "FINISHED"
    m.endedAt = isoNow()
    m.version++
    log.system("MATCH_ENDED", "比赛结束", operatorName(userId))
    log.stateVersion++
    changed()
}

/** Wakes the live streams after a change of a match (they wait on [ApiStub.lock]); called under the lock. */
@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
internal fun ApiStub.changed() = (lock as Object).notifyAll()

/**
 * Test helper: posts one live action of [matchId] as [userId] at the current state version, as the
 * app's repository does (`POST matches/{id}/actions`); returns the new live state (LiveDto).
 */
fun ApiStub.postLiveAction(matchId: Long, userId: Long, actionType: String, payload: Map<String, Any?> = emptyMap()): JsonObject {
    val version = synchronized(lock) { match(matchId).live?.stateVersion }
    val body = mapOf("clientOperationId" to java.util.UUID.randomUUID().toString(), "stateVersion" to version, "actionType" to actionType, "payload" to payload)
    return call(userId, "POST", "matches/$matchId/actions", body).asJsonObject.getAsJsonObject("live")
}

/** Test helper: finishes the live match [matchId] as [userId] (`POST matches/{id}/finish`). */
fun ApiStub.finishLiveMatch(matchId: Long, userId: Long) {
    call(userId, "POST", "matches/$matchId/finish", mapOf("stateVersion" to synchronized(lock) { match(matchId).live?.stateVersion }))
}
