/*
 * API stand-in (not part of the app): the stats endpoints of TeamApiService — my season in one
 * team (`teams/{id}/me/stats`), my career across teams (`me/career`), and a team's batting and
 * pitching boards — summed from the box scores of the finished matches of the asked kind. A match
 * player counts for the roster slot (membership) he played as.
 */
package com.brasarex.stub

/** One roster slot's line in one finished match. */
private class Played(val m: StubMatch, val p: MatchPlayer, val bat: BatLine?, val pit: PitLine?)

private fun ApiStub.played(memberIds: Set<Long>, kind: String): List<Played> =
    matches.matches.values.filter { it.status == "FINISHED" && it.matchKind == kind }.flatMap { m ->
        val g = m.live!!.game
        boxPlayers(m).filter { it.membershipId in memberIds }.map { Played(m, it, g.bat[it.id], g.pit[it.id]) }
    }

private fun kindOf(req: StubRequest) = if (req.query["kind"].equals("TRAINING", true)) "TRAINING" else "OFFICIAL"

private fun rate(num: Int, den: Int): String {
    if (den == 0) return ".---"
    val s = String.format(java.util.Locale.ROOT, "%.3f", num.toDouble() / den)
    return if (s.startsWith("0")) s.substring(1) else s
}

private class Totals(lines: List<BatLine>) {
    val ab = lines.sumOf { it.ab }; val h = lines.sumOf { it.h }; val d2 = lines.sumOf { it.d2 }; val d3 = lines.sumOf { it.d3 }
    val hr = lines.sumOf { it.hr }; val r = lines.sumOf { it.r }; val rbi = lines.sumOf { it.rbi }; val bb = lines.sumOf { it.bb }
    val so = lines.sumOf { it.so }; val hbp = lines.sumOf { it.hbp }; val sf = lines.sumOf { it.sf }; val sh = lines.sumOf { it.sh }
    val sb = lines.sumOf { it.sb }
    private val tb = h + d2 + 2 * d3 + 3 * hr
    private val onBase = h + bb + hbp
    private val obpDen = ab + bb + hbp + sf
    val rates = linkedMapOf(
        "avg" to rate(h, ab), "obp" to rate(onBase, obpDen), "slg" to rate(tb, ab),
        "ops" to if (ab == 0 || obpDen == 0) ".---" else rate(onBase * ab + tb * obpDen, obpDen * ab),
    )
}

private fun games(list: List<Played>) = list.map { it.m.id }.distinct().size

fun installStats(stub: ApiStub) = with(stub) {
    route("GET", "teams/{teamId}/me/stats") { req ->
        val user = req.user()
        val team = store.team(req.pathLong("teamId"))
        val kind = kindOf(req)
        val mine = store.membersOf(team.id).filter { it.userId == user }
        val member = store.membership(team.id, user) ?: mine.lastOrNull() ?: throw forbidden("不是该队成员")
        val list = played(mine.map { it.id }.toSet(), kind)
        val t = Totals(list.mapNotNull { it.bat })
        val last = list.maxByOrNull { it.m.endedAt ?: "" }
        linkedMapOf(
            "teamId" to team.id, "teamName" to team.name, "kind" to kind, "empty" to list.isEmpty(),
            "name" to member.rosterName, "jerseyNumber" to member.jerseyNumber,
            "avatarUrl" to assetUrl(store.users[user]?.avatarAssetId), "games" to games(list),
            "batting" to linkedMapOf(
                "g" to games(list), "ab" to t.ab, "h" to t.h, "doubles" to t.d2, "triples" to t.d3, "hr" to t.hr, "r" to t.r,
                "rbi" to t.rbi, "bb" to t.bb, "so" to t.so, "hbp" to t.hbp, "sf" to t.sf, "sac" to t.sh, "sb" to t.sb,
            ),
            "rates" to t.rates,
            "updatedAt" to (last?.m?.endedAt ?: isoNow()),
            "lastMatch" to last?.let { l ->
                val m = l.m
                val g = m.live!!.game
                val b = l.bat ?: BatLine()
                linkedMapOf(
                    "matchId" to m.id, "matchKind" to m.matchKind, "endedAt" to m.endedAt, "startedAt" to m.startedAt,
                    "venueName" to m.venueName, "homeName" to m.side(HOME).name, "awayName" to m.side(AWAY).name,
                    "homeScore" to g.homeScore, "awayScore" to g.awayScore,
                    "myBox" to linkedMapOf(
                        "name" to l.p.name, "jerseyNumber" to l.p.jersey, "battingOrder" to g.sides[l.p.sideCode]?.held?.get(l.p.id),
                        "ab" to b.ab, "h" to b.h, "r" to b.r, "rbi" to b.rbi, "so" to b.so, "bb" to b.bb, "hr" to b.hr,
                        "sb" to b.sb, "avg" to rate(b.h, b.ab),
                    ),
                )
            },
        )
    }

    route("GET", "me/career") { req ->
        val user = req.user()
        val kind = kindOf(req)
        val teams = store.members.values.filter { it.userId == user }.groupBy { it.teamId }.mapNotNull { (teamId, slots) ->
            val team = store.teams[teamId] ?: return@mapNotNull null
            val list = played(slots.map { it.id }.toSet(), kind)
            val t = Totals(list.mapNotNull { it.bat })
            val slot = slots.firstOrNull { it.status == "ACTIVE" } ?: slots.last()
            linkedMapOf(
                "teamId" to teamId, "teamName" to team.name, "teamStatus" to team.status,
                "membershipStatus" to if (team.status == "DISSOLVED") "ENDED_BY_TEAM_DISSOLUTION" else slot.status,
                "games" to games(list), "h" to t.h, "rbi" to t.rbi, "hr" to t.hr,
            )
        }
        linkedMapOf("kind" to kind, "games" to teams.sumOf { it["games"] as Int }, "teams" to teams)
    }

    route("GET", "teams/{teamId}/batting-board") { req -> battingBoardJson(req.pathLong("teamId"), kindOf(req)) }

    route("GET", "teams/{teamId}/pitching-board") { req ->
        val team = store.team(req.pathLong("teamId"))
        val kind = kindOf(req)
        val items = store.membersOf(team.id).mapNotNull { mem ->
            val list = played(setOf(mem.id), kind).filter { it.pit != null }
            if (list.isEmpty()) return@mapNotNull null
            val ls = list.mapNotNull { it.pit }
            linkedMapOf(
                "userId" to (mem.userId ?: 0L), "name" to mem.rosterName, "jerseyNumber" to mem.jerseyNumber, "g" to games(list),
                "outs" to ls.sumOf { it.outs }, "h" to ls.sumOf { it.h }, "so" to ls.sumOf { it.so }, "bb" to ls.sumOf { it.bb },
                "r" to ls.sumOf { it.r }, "bf" to ls.sumOf { it.bf }, "pitches" to ls.sumOf { it.pitches },
                "strikes" to ls.sumOf { it.strikes }, "balls" to ls.sumOf { it.balls },
            )
        }
        linkedMapOf("teamId" to team.id, "teamName" to team.name, "kind" to kind, "items" to items)
    }
}

/** A team's batting board (BattingBoardDto) for [kind] (OFFICIAL or TRAINING), as of now; share links show it too. */
fun ApiStub.battingBoardJson(teamId: Long, kind: String): Map<String, Any?> {
    val team = store.team(teamId)
    val items = store.membersOf(team.id).mapNotNull { mem ->
        val list = played(setOf(mem.id), kind).filter { it.bat != null }
        if (list.isEmpty()) return@mapNotNull null
        val t = Totals(list.mapNotNull { it.bat })
        linkedMapOf(
            "userId" to (mem.userId ?: 0L), "name" to mem.rosterName, "jerseyNumber" to mem.jerseyNumber, "g" to games(list),
            "ab" to t.ab, "h" to t.h, "r" to t.r, "rbi" to t.rbi, "hr" to t.hr, "so" to t.so, "bb" to t.bb,
        )
    }
    return linkedMapOf("teamId" to team.id, "teamName" to team.name, "kind" to kind, "items" to items)
}
