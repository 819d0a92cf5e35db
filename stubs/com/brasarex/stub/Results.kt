/*
 * API stand-in (not part of the app): a match's result (`GET matches/{id}/result`), computed from
 * its live state replayed from the event log — the line score by inning, each player's batting
 * line, each pitcher's line, and the pitch zones sent with the pitches.
 */
package com.brasarex.stub

/** The batting order a player holds (or held when he left), for the box score. */
private fun battingOrder(g: Game, p: MatchPlayer): Int? = g.sides[p.sideCode]?.held?.get(p.id)

/** The players of a match with a part in its box score: who played or has a line. */
internal fun boxPlayers(m: StubMatch): List<MatchPlayer> {
    val g = m.live?.game ?: return emptyList()
    return m.players.filter { it.id in g.appeared || it.id in g.bat || it.id in g.pit }
}

internal fun ApiStub.resultJson(m: StubMatch): Map<String, Any?> {
    val log = m.live
    val g = log?.game
    val played = log?.events.orEmpty().filter { !it.undone && (it.type == "PITCH" || it.type == "PA_RESULT" || it.type == "STEAL" || it.type == "RUNNER_ADVANCE" || it.type == "RUNNER_OUT" || it.type == "EXTRA_RUNNER") }
    val lastInning = played.maxOfOrNull { it.inning } ?: if (g != null) 1 else 0
    val lineScores = (1..lastInning).map { i ->
        val r = g?.runs?.get(i)
        linkedMapOf("inning" to i, "homeRuns" to (r?.get(1) ?: 0), "awayRuns" to (r?.get(0) ?: 0))
    }
    val players = if (g == null) emptyList() else boxPlayers(m)
        .sortedWith(compareBy({ it.sideCode }, { battingOrder(g, it) ?: Int.MAX_VALUE }, { it.id }))
        .map { p ->
            val b = g.bat[p.id] ?: BatLine()
            linkedMapOf(
                "matchPlayerId" to p.id, "sideCode" to p.sideCode, "nameSnapshot" to p.name, "jerseyNumberSnapshot" to p.jersey,
                "avatarUrl" to playerAvatar(p), "userId" to p.userId, "battingOrder" to battingOrder(g, p),
                "ab" to b.ab, "h" to b.h, "2B" to b.d2, "3B" to b.d3, "hr" to b.hr, "r" to b.r, "rbi" to b.rbi,
                "so" to b.so, "bb" to b.bb, "ibb" to b.ibb, "hbp" to b.hbp, "sf" to b.sf, "sb" to b.sb,
            )
        }
    val pitchers = g?.pit.orEmpty().mapNotNull { (id, l) -> m.player(id)?.let { it to l } }.map { (p, l) ->
        linkedMapOf(
            "matchPlayerId" to p.id, "sideCode" to p.sideCode, "nameSnapshot" to p.name, "jerseyNumberSnapshot" to p.jersey,
            "userId" to p.userId, "pitches" to l.pitches, "strikes" to l.strikes, "balls" to l.balls, "h" to l.h,
            "so" to l.so, "bb" to l.bb, "ibb" to l.ibb, "r" to l.r, "bf" to l.bf, "outs" to l.outs,
        )
    }
    val zones = log?.events.orEmpty().filter { !it.undone && it.type == "PITCH" && it.zone != null }.map { e ->
        linkedMapOf(
            "eventNo" to e.eventNo, "eventType" to e.type, "resultCode" to e.resultCode, "pitchCode" to e.pitchCode,
            "pitcherMatchPlayerId" to e.pitcherId, "batterMatchPlayerId" to e.batterId, "zone" to e.zone,
        )
    }
    return linkedMapOf("match" to detailJson(m), "lineScores" to lineScores, "players" to players, "pitchers" to pitchers, "pitchZones" to zones)
}

fun installResults(stub: ApiStub) = with(stub) {
    route("GET", "matches/{matchId}/result") { req -> resultJson(match(req.pathLong("matchId"))) }
}
