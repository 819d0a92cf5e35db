/*
 * API stand-in (not part of the app): share links, as the app's ShareApiService calls them.
 * Creating a link for a match (replay / score sheet) or a team's batting board, the public view by
 * token (no login needed; built from the stored match or board when it is opened: the result, play
 * log and batting board of the match part), and revoking.
 */
package com.brasarex.stub

private val LINK_TYPES = setOf("MATCH_REPLAY", "MATCH_SHEET", "TEAM_BATTING_BOARD")

fun installShares(stub: ApiStub) = with(stub) {
    route("POST", "share-links") { req ->
        val type = req.require("linkType")
        if (type !in LINK_TYPES) throw invalid("不支持的分享类型")
        val (teamId, matchId) = if (type == "TEAM_BATTING_BOARD") {
            (req.long("teamId") ?: throw invalid("缺少球队")) to null
        } else {
            val matchId = req.long("matchId") ?: throw invalid("缺少比赛")
            (matchTeamIds(matchId).firstOrNull { store.membership(it, req.user()) != null } ?: throw forbidden("只能分享本队的比赛")) to matchId
        }
        requireMember(store.team(teamId).id, req.user())
        val kind = if (type == "TEAM_BATTING_BOARD") (req.str("kind") ?: "OFFICIAL") else null
        val link = ShareLink(store.nextId(), "shr_" + randomCode(12, "0123456789abcdefghijkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"), type, teamId, matchId, kind, req.user())
        store.shareLinks[link.id] = link
        mapOf(
            "linkId" to link.id, "token" to link.token, "linkType" to type, "teamId" to teamId, "matchId" to matchId,
            "sharePath" to "/public/share/${link.token}", "shareUrl" to "${baseUrl}public/share/${link.token}", "createdAt" to link.createdAt,
        )
    }

    route("GET", "public/share/{token}", auth = false) { req ->
        val link = store.shareLinks.values.firstOrNull { it.token == req.params["token"] }
        if (link == null || link.revokedAt != null) throw ApiError(40405, "分享链接已失效")
        val team = store.teams[link.teamId]
        mapOf("linkType" to link.linkType, "teamId" to link.teamId, "teamName" to team?.name, "matchId" to link.matchId, "token" to link.token) +
            shareContent(link)
    }

    route("POST", "share-links/{linkId}/revoke") { req ->
        val link = store.shareLinks[req.pathLong("linkId")] ?: throw notFound("分享链接不存在")
        if (link.createdByUserId != req.user() && link.teamId?.let { store.membership(it, req.user()) }?.roles?.isEmpty() != false) {
            throw forbidden("只能撤销自己创建的分享")
        }
        if (link.revokedAt == null) link.revokedAt = isoNow()
        mapOf("linkId" to link.id, "revokedAt" to link.revokedAt)
    }
}

/** The teams that played the match (home first); empty for an unknown match. */
private fun ApiStub.matchTeamIds(matchId: Long): List<Long> =
    matches.matches[matchId]?.let { m -> listOf(HOME, AWAY).mapNotNull { m.side(it).teamId } }.orEmpty()

/** `result` and `events` of a match link, or `board` of a batting-board link, as of now. */
private fun ApiStub.shareContent(link: ShareLink): Map<String, Any?> {
    val m = link.matchId?.let { matches.matches[it] }
    return mapOf(
        "result" to m?.let { resultJson(it) },
        "events" to m?.live?.events.orEmpty().filter { !it.undone && it.type !in setOf("MATCH_STARTED", "MATCH_ENDED", "UNDO") }.map { eventJson(m!!, it) },
        "board" to if (link.linkType == "TEAM_BATTING_BOARD") battingBoardJson(link.teamId!!, link.kind ?: "OFFICIAL") else null,
    )
}
