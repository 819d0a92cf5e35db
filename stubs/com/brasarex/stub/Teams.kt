/*
 * API stand-in (not part of the app): teams, as the app's TeamApiService calls them (all but the
 * stats endpoints, which the match part writes). Create, my teams, search; join codes, join
 * applications and their review (approve / claim / reject); the roster (list, batch add with
 * `第N行：…` row errors, edit, unclaim, remove, leave); managers (20012 when a pick is stale),
 * scorers, captain transfer, dissolve; lineup templates with versions (10012 on a stale one).
 * Permissions follow the role → capability table the app uses (Store.capabilities).
 */
package com.brasarex.stub

private val JERSEY = Regex("^[0-9]{1,3}$")
private val RULES = setOf("BASEBALL", "SOFTBALL", "SLOWPITCH")
private const val MAX_TEMPLATES = 5

fun installTeams(stub: ApiStub) = with(stub) {
    route("GET", "teams/search") { req ->
        val q = req.query["q"].orEmpty().trim()
        val page = req.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = req.query["pageSize"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val hits = store.teams.values.filter { it.status == "ACTIVE" && (it.name.contains(q, true) || it.teamCode.equals(q, true)) }
        mapOf("items" to hits.drop((page - 1) * size).take(size).map { teamSummary(it) }, "total" to hits.size.toLong(), "page" to page, "pageSize" to size)
    }

    route("GET", "teams/mine") { req ->
        val uid = req.user()
        val mine = store.members.values.filter { it.userId == uid && it.status == "ACTIVE" && store.teams[it.teamId]?.status == "ACTIVE" }
        mapOf("items" to mine.map { m ->
            val roles = rolesOf(m)
            mapOf("team" to teamSummary(store.teams.getValue(m.teamId)), "myRoles" to roles, "capabilities" to store.capabilities(roles), "myMembership" to brief(m))
        })
    }

    route("POST", "teams") { req ->
        val user = store.user(req.user())
        val name = teamName(req.str("name"))
        val code = generateSequence { "T" + randomCode(5) }.first { c -> store.teams.values.none { it.teamCode == c } }
        val team = Team(store.nextId(), code, name, newJoinCode())
        store.teams[team.id] = team
        val captain = Member(store.nextId(), team.id, user.id, user.displayName, null, roles = mutableSetOf("CAPTAIN"))
        store.members[captain.id] = captain
        mapOf("team" to teamDetail(team, user.id))
    }

    route("GET", "teams/{teamId}") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireMember(team.id, req.user())
        mapOf("team" to teamDetail(team, req.user()))
    }

    route("PATCH", "teams/{teamId}") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "TEAM_PROFILE")
        if (req.long("version") != team.version) throw versionConflict("球队资料已被修改，请刷新后重试")
        req.str("name")?.let { team.name = teamName(it) }
        req.str("logoAssetId")?.let { team.logoAssetId = readyAsset(it, req.user()).id }
        team.version++
        mapOf("team" to teamDetail(team, req.user()))
    }

    route("POST", "teams/join-codes/resolve") { req ->
        mapOf("team" to teamSummary(teamByJoinCode(req.require("code"))))
    }

    route("POST", "teams/{teamId}/join-codes/reset") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "JOIN_REVIEW")
        team.joinCode = newJoinCode()
        mapOf("team" to teamDetail(team, req.user()))
    }

    route("POST", "teams/{teamId}/join-applications") { req ->
        val team = store.team(req.pathLong("teamId"))
        val uid = req.user()
        if (teamByJoinCode(req.require("code")).id != team.id) throw ApiError(40403, "邀请码无效")
        if (store.membership(team.id, uid) != null) throw ApiError(40904, "你已是该球队成员")
        if (store.applications.values.any { it.teamId == team.id && it.userId == uid && it.status == "PENDING" }) {
            throw ApiError(40905, "已提交申请，请等待审核")
        }
        val jersey = req.str("preferredJerseyNumber")?.trim()?.takeIf { it.isNotEmpty() }
        if (jersey != null && !JERSEY.matches(jersey)) throw invalid("球衣号码需为1-3位数字")
        val app = JoinApplication(store.nextId(), team.id, uid, jersey, req.str("message"))
        store.applications[app.id] = app
        mapOf("application" to applicationJson(app))
    }

    route("GET", "teams/{teamId}/join-applications") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "JOIN_REVIEW")
        val status = req.query["status"] ?: "PENDING"
        val page = req.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = req.query["pageSize"]?.toIntOrNull()?.coerceIn(1, 100) ?: 50
        val apps = store.applications.values.filter { it.teamId == team.id && it.status == status }
        mapOf("items" to apps.drop((page - 1) * size).take(size).map { applicationJson(it) }, "total" to apps.size.toLong(), "page" to page, "pageSize" to size)
    }

    route("POST", "teams/{teamId}/join-applications/{applicationId}/approve") { req ->
        val (team, app) = pendingApplication(req)
        val jersey = req.require("jerseyNumber").trim()
        checkJersey(team.id, jersey, null)
        val user = store.user(app.userId)
        val member = Member(store.nextId(), team.id, user.id, req.str("rosterName")?.trim()?.takeIf { it.isNotEmpty() } ?: user.displayName, jersey)
        store.members[member.id] = member
        app.status = "APPROVED"
        app.version++
        mergeIds(req).takeIf { it.isNotEmpty() }?.let { store.mergeTempPlayers(it, member) }
        mapOf("membership" to membershipJson(member), "applicationId" to app.id)
    }

    route("POST", "teams/{teamId}/join-applications/{applicationId}/claim") { req ->
        val (team, app) = pendingApplication(req)
        val member = store.members[req.long("membershipId")]?.takeIf { it.teamId == team.id && it.status == "ACTIVE" }
            ?: throw notFound("队员不存在")
        if (member.userId != null) throw ApiError(40906, "该队员已被认领")
        member.userId = app.userId
        member.version++
        app.status = "APPROVED"
        app.version++
        mergeIds(req).takeIf { it.isNotEmpty() }?.let { store.mergeTempPlayers(it, member) }
        mapOf("membership" to membershipJson(member), "applicationId" to app.id)
    }

    route("POST", "teams/{teamId}/join-applications/{applicationId}/reject") { req ->
        val (_, app) = pendingApplication(req)
        app.status = "REJECTED"
        app.version++
        mapOf("applicationId" to app.id, "status" to app.status)
    }

    route("GET", "teams/{teamId}/temp-player-candidates") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "JOIN_REVIEW")
        val same = req.query["sameName"]?.trim()?.takeIf { it.isNotEmpty() }
        val q = req.query["q"]?.trim()?.takeIf { it.isNotEmpty() }
        val hits = store.tempPlayersOf(team.id).filter { p ->
            (same == null || p.name.trim().equals(same, true)) && (q == null || p.name.contains(q, true) || p.jerseyNumber == q)
        }
        mapOf("items" to hits.map { p ->
            mapOf(
                "matchPlayerId" to p.matchPlayerId, "matchId" to p.matchId, "matchKind" to p.matchKind, "matchStatus" to p.matchStatus,
                "sideCode" to p.sideCode, "nameSnapshot" to p.name, "jerseyNumberSnapshot" to p.jerseyNumber, "homeName" to p.homeName,
                "awayName" to p.awayName, "scheduledStartAt" to p.scheduledStartAt, "startedAt" to p.startedAt, "endedAt" to p.endedAt,
            )
        })
    }

    route("GET", "teams/{teamId}/members") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireMember(team.id, req.user())
        val all = req.query["rosterScope"].equals("ALL", true)
        val availability = req.query["availability"]?.takeUnless { it.isBlank() || it.equals("ALL", true) }
        val list = store.membersOf(team.id).filter { (all || it.status == "ACTIVE") && (availability == null || it.availabilityStatus == availability) }
        mapOf("items" to rosterOrder(list).map { membershipJson(it) })
    }

    route("GET", "teams/{teamId}/members/unclaimed") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "JOIN_REVIEW")
        val q = req.query["q"].orEmpty().trim()
        val list = store.membersOf(team.id).filter { it.status == "ACTIVE" && it.userId == null && it.rosterName.contains(q, true) }
        mapOf("items" to rosterOrder(list).map { membershipJson(it) })
    }

    route("POST", "teams/{teamId}/members/batch") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "ROSTER_WRITE")
        val rows = (req.json.getAsJsonArray("members") ?: req.json.getAsJsonArray("items"))?.map { it.asJsonObject }.orEmpty()
        if (rows.isEmpty()) throw invalid("请至少填写一名队员")
        if (rows.size > 40) throw invalid("一次最多添加40名队员")
        val taken = store.membersOf(team.id).filter { it.status == "ACTIVE" }.mapNotNull { it.jerseyNumber }.toMutableSet()
        val parsed = rows.mapIndexed { i, row ->
            val name = row["rosterName"]?.takeUnless { it.isJsonNull }?.asString?.trim().orEmpty()
            val jersey = row["jerseyNumber"]?.takeUnless { it.isJsonNull }?.asString?.trim().orEmpty()
            val n = i + 1
            when {
                name.isEmpty() -> throw invalid("第${n}行：姓名不能为空")
                name.length > 40 -> throw invalid("第${n}行：姓名不能超过40个字")
                !JERSEY.matches(jersey) -> throw invalid("第${n}行：背号需为1-3位数字")
                !taken.add(jersey) -> throw invalid("第${n}行：背号${jersey}已被占用")
            }
            name to jersey
        }
        val created = parsed.map { (name, jersey) -> Member(store.nextId(), team.id, null, name, jersey).also { store.members[it.id] = it } }
        mapOf("items" to created.map { membershipJson(it) })
    }

    route("PATCH", "teams/{teamId}/members/{membershipId}") { req ->
        val (team, member, caller) = rosterTarget(req)
        if (req.long("version") != member.version) throw versionConflict("队员信息已被修改，请刷新后重试")
        req.str("rosterName")?.trim()?.let {
            if (it.isEmpty() || it.length > 40) throw invalid("姓名需为1-40个字")
            member.rosterName = it
        }
        req.str("jerseyNumber")?.trim()?.let {
            checkJersey(team.id, it, member.id)
            member.jerseyNumber = it
        }
        req.str("availabilityStatus")?.let {
            if (it !in setOf("AVAILABLE", "INJURED", "SUSPENDED")) throw invalid("状态不正确")
            member.availabilityStatus = it
        }
        req.str("status")?.let {
            if (it !in setOf("ACTIVE", "LEFT", "RETIRED")) throw invalid("状态不正确")
            if (it != "ACTIVE") endMembership(member, caller, it)
            else if (member.status != "ACTIVE") {
                member.jerseyNumber?.let { j -> checkJersey(team.id, j, member.id) }
                member.status = "ACTIVE"
            }
        }
        member.version++
        mapOf("membership" to membershipJson(member))
    }

    route("POST", "teams/{teamId}/members/{membershipId}/remove") { req ->
        val (_, member, caller) = rosterTarget(req)
        endMembership(member, caller, "LEFT")
        if (member.hasMatches) {
            member.version++
            mapOf("membership" to membershipJson(member))
        } else {
            store.members.remove(member.id)
            mapOf("membership" to null)
        }
    }

    route("POST", "teams/{teamId}/members/{membershipId}/unclaim") { req ->
        val (_, member, _) = rosterTarget(req)
        if (member.userId == null) throw invalid("该队员尚未绑定账号")
        if ("CAPTAIN" in member.roles) throw ApiError(40007, "不能解绑队长，请先转让队长")
        member.userId = null
        member.roles.clear()
        member.version++
        mapOf("membership" to membershipJson(member))
    }

    route("POST", "teams/{teamId}/leave") { req ->
        val team = store.team(req.pathLong("teamId"))
        val member = requireMember(team.id, req.user())
        if ("CAPTAIN" in member.roles) throw ApiError(40007, "队长需先转让队长才能退出")
        member.status = "LEFT"
        member.roles.clear()
        member.version++
        mapOf("membership" to membershipJson(member))
    }

    route("PUT", "teams/{teamId}/managers") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "TEAM_GOVERN")
        val vice = req.long("viceCaptainMembershipId")
        val admins = req.json.getAsJsonArray("adminMembershipIds")?.map { it.asLong }.orEmpty().toSet() - setOfNotNull(vice)
        val picks = (admins + setOfNotNull(vice)).map { id ->
            store.members[id]?.takeIf { it.teamId == team.id && it.status == "ACTIVE" && it.userId != null && "CAPTAIN" !in it.roles }
                ?: throw ApiError(20012, "管理人员已发生变化，请刷新后重试")
        }
        store.membersOf(team.id).forEach { it.roles.removeAll(setOf("VICE_CAPTAIN", "ADMIN")) }
        picks.forEach { it.roles += if (it.id == vice) "VICE_CAPTAIN" else "ADMIN"; it.version++ }
        mapOf("viceCaptain" to picks.firstOrNull { it.id == vice }?.let { brief(it) }, "admins" to picks.filter { it.id != vice }.map { brief(it) })
    }

    route("GET", "teams/{teamId}/scorers") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireMember(team.id, req.user())
        mapOf("items" to scorers(team.id))
    }

    route("PUT", "teams/{teamId}/scorers") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "ROSTER_WRITE")
        val picks = req.json.getAsJsonArray("membershipIds")?.map { it.asLong }.orEmpty().distinct().map { id ->
            store.members[id]?.takeIf { it.teamId == team.id && it.status == "ACTIVE" && it.userId != null }
                ?: throw invalid("记分员需为已绑定账号的在队队员")
        }
        store.membersOf(team.id).forEach { it.roles.remove("SCORER") }
        picks.forEach { it.roles += "SCORER" }
        mapOf("items" to scorers(team.id))
    }

    route("POST", "teams/{teamId}/dissolve") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "TEAM_GOVERN")
        if (req.long("version") != team.version) throw versionConflict("球队资料已被修改，请刷新后重试")
        team.status = "DISSOLVED"
        team.dissolvedAt = isoNow()
        team.version++
        mapOf("teamId" to team.id, "status" to team.status, "dissolvedAt" to team.dissolvedAt)
    }

    route("POST", "teams/{teamId}/captain/transfer") { req ->
        val team = store.team(req.pathLong("teamId"))
        val me = requireCapability(team.id, req.user(), "TEAM_GOVERN")
        if (req.long("version") != team.version) throw versionConflict("球队资料已被修改，请刷新后重试")
        val to = store.members[req.long("toMembershipId")]?.takeIf { it.teamId == team.id && it.status == "ACTIVE" && it.userId != null && it.id != me.id }
            ?: throw invalid("只能转让给已绑定账号的在队队员")
        me.roles.remove("CAPTAIN")
        to.roles.removeAll(setOf("VICE_CAPTAIN", "ADMIN"))
        to.roles += "CAPTAIN"
        me.version++
        to.version++
        team.version++
        mapOf("team" to teamDetail(team, req.user()))
    }

    route("GET", "teams/{teamId}/lineup-templates") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireMember(team.id, req.user())
        val list = store.templates.values.filter { it.teamId == team.id }
        mapOf("templates" to list.map { mapOf("id" to it.id, "name" to it.name, "version" to it.version, "ruleCode" to it.ruleCode, "dhEnabled" to it.dhEnabled) }, "maxTemplates" to MAX_TEMPLATES)
    }

    route("GET", "teams/{teamId}/lineup-templates/{templateId}") { req ->
        val t = template(req)
        requireMember(t.teamId, req.user())
        templateJson(t)
    }

    route("POST", "teams/{teamId}/lineup-templates") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "LINEUP_TEMPLATE_WRITE")
        if (store.templates.values.count { it.teamId == team.id } >= MAX_TEMPLATES) throw invalid("阵容模板最多${MAX_TEMPLATES}个")
        val rule = req.require("ruleCode")
        if (rule !in RULES) throw invalid("比赛规则不正确")
        val dh = req.bool("dhEnabled") == true && rule != "SLOWPITCH"
        val t = LineupTemplate(store.nextId(), team.id, templateName(req.str("name")), rule, dh, templateSlots(req, team.id))
        store.templates[t.id] = t
        templateJson(t)
    }

    route("PUT", "teams/{teamId}/lineup-templates/{templateId}") { req ->
        val t = template(req)
        requireCapability(t.teamId, req.user(), "LINEUP_TEMPLATE_WRITE")
        if (req.long("version") != t.version) throw ApiError(10012, "阵容模板已被他人修改，已为你载入最新版本")
        t.name = templateName(req.str("name"))
        t.slots = templateSlots(req, t.teamId)
        t.version++
        templateJson(t)
    }

    route("DELETE", "teams/{teamId}/lineup-templates/{templateId}") { req ->
        val t = template(req)
        requireCapability(t.teamId, req.user(), "LINEUP_TEMPLATE_WRITE")
        if (req.query["version"]?.toLongOrNull() != t.version) throw ApiError(10012, "阵容模板已被他人修改，已为你载入最新版本")
        store.templates.remove(t.id)
        mapOf("deleted" to true)
    }
}

/** The caller's ACTIVE roster slot in the team, or 40301. */
fun ApiStub.requireMember(teamId: Long, userId: Long): Member =
    store.membership(teamId, userId) ?: throw forbidden("你不是该球队成员")

/** The caller's slot when its roles grant [capability], or 40301. */
fun ApiStub.requireCapability(teamId: Long, userId: Long, capability: String): Member =
    requireMember(teamId, userId).also { if (capability !in store.capabilities(it.roles)) throw forbidden("没有权限执行此操作") }

fun rolesOf(m: Member): List<String> = Store.ROLE_ORDER.filter { it in m.roles }

fun ApiStub.teamSummary(t: Team): Map<String, Any?> {
    val active = store.membersOf(t.id).filter { it.status == "ACTIVE" }
    return mapOf(
        "teamId" to t.id, "teamCode" to t.teamCode, "name" to t.name, "logoAssetId" to t.logoAssetId, "logoUrl" to assetUrl(t.logoAssetId),
        "status" to t.status, "memberCount" to active.size, "availableCount" to active.count { it.availabilityStatus == "AVAILABLE" },
        "injuredCount" to active.count { it.availabilityStatus == "INJURED" },
    )
}

fun ApiStub.teamDetail(t: Team, userId: Long): Map<String, Any?> {
    val me = store.membership(t.id, userId)
    val roles = me?.let { rolesOf(it) }.orEmpty()
    val caps = store.capabilities(roles)
    val reviewer = "JOIN_REVIEW" in caps
    return teamSummary(t) + mapOf(
        "version" to t.version, "createdAt" to t.createdAt, "myRoles" to roles, "capabilities" to caps,
        "myMembership" to me?.let { brief(it) }, "joinCode" to t.joinCode.takeIf { reviewer },
        "pendingApplicationCount" to if (reviewer) store.applications.values.count { it.teamId == t.id && it.status == "PENDING" } else 0,
    )
}

fun brief(m: Member): Map<String, Any?> = mapOf(
    "membershipId" to m.id, "rosterName" to m.rosterName, "jerseyNumber" to m.jerseyNumber,
    "availabilityStatus" to m.availabilityStatus, "roles" to rolesOf(m), "hasMatches" to m.hasMatches,
)

/** The MembershipDto of [m]; the avatar and preferred position come from the bound account. */
fun ApiStub.membershipJson(m: Member): Map<String, Any?> {
    val user = m.userId?.let { store.users[it] }
    return brief(m) + mapOf(
        "userId" to m.userId, "status" to m.status, "avatarUrl" to assetUrl(user?.avatarAssetId),
        "preferredFieldingPosition" to user?.preferredFieldingPosition, "version" to m.version, "joinedAt" to m.joinedAt,
        "claimed" to (user != null), "boundDisplayName" to user?.displayName,
    )
}

private fun ApiStub.applicationJson(a: JoinApplication): Map<String, Any?> {
    val user = store.users[a.userId]
    return mapOf(
        "applicationId" to a.id, "teamId" to a.teamId, "applicantUserId" to a.userId, "applicantDisplayName" to user?.displayName,
        "applicantAvatarUrl" to assetUrl(user?.avatarAssetId), "preferredJerseyNumber" to a.preferredJerseyNumber,
        "preferredFieldingPosition" to user?.preferredFieldingPosition, "message" to a.message, "status" to a.status,
        "createdAt" to a.createdAt, "version" to a.version,
    )
}

private fun ApiStub.templateJson(t: LineupTemplate): Map<String, Any?> = mapOf(
    "id" to t.id, "name" to t.name, "version" to t.version, "ruleCode" to t.ruleCode, "dhEnabled" to t.dhEnabled,
    "slots" to t.slots.map { s ->
        val m = store.members[s.membershipId]
        mapOf("membershipId" to s.membershipId, "battingOrder" to s.battingOrder, "fieldingPosition" to s.fieldingPosition,
            "displayName" to m?.rosterName, "jerseyNumber" to m?.jerseyNumber)
    },
)

private fun ApiStub.scorers(teamId: Long) = rosterOrder(store.membersOf(teamId).filter { it.status == "ACTIVE" && "SCORER" in it.roles }).map { membershipJson(it) }

private fun rosterOrder(list: List<Member>) = list.sortedWith(compareBy({ it.jerseyNumber?.toIntOrNull() ?: Int.MAX_VALUE }, { it.id }))

private fun teamName(raw: String?): String {
    val name = raw.orEmpty().replace(Regex("\\p{Cntrl}"), "").trim().replace(Regex("\\s+"), " ")
    if (name.isEmpty()) throw invalid("请输入球队名称")
    if (name.codePointCount(0, name.length) > 80) throw invalid("球队名称不能超过80个字")
    return name
}

private fun templateName(raw: String?): String = raw.orEmpty().trim().also {
    if (it.isEmpty() || it.length > 40) throw invalid("模板名称需为1-40个字")
}

private fun ApiStub.newJoinCode(): String = generateSequence { "J-" + randomCode(4, "0123456789") }.first { c -> store.teams.values.none { it.joinCode == c } }

private fun ApiStub.teamByJoinCode(code: String): Team =
    store.teams.values.firstOrNull { it.status == "ACTIVE" && it.joinCode.equals(code.trim(), true) } ?: throw ApiError(40403, "邀请码无效")

private fun ApiStub.checkJersey(teamId: Long, jersey: String, exceptId: Long?) {
    if (!JERSEY.matches(jersey)) throw invalid("背号需为1-3位数字")
    if (store.membersOf(teamId).any { it.id != exceptId && it.status == "ACTIVE" && it.jerseyNumber == jersey }) throw invalid("背号${jersey}已被占用")
}

private fun ApiStub.pendingApplication(req: StubRequest): Pair<Team, JoinApplication> {
    val team = store.team(req.pathLong("teamId"))
    requireCapability(team.id, req.user(), "JOIN_REVIEW")
    val app = store.applications[req.pathLong("applicationId")]?.takeIf { it.teamId == team.id } ?: throw notFound("申请不存在")
    if (app.status != "PENDING") throw ApiError(40906, "该申请已处理")
    if (store.membership(team.id, app.userId) != null) throw ApiError(40904, "申请人已是球队成员")
    return team to app
}

private fun mergeIds(req: StubRequest): List<Long> = req.json.getAsJsonArray("mergeMatchPlayerIds")?.map { it.asLong }.orEmpty()

/** The team, the roster slot named in the path, and the caller's slot (which must grant ROSTER_WRITE). */
private fun ApiStub.rosterTarget(req: StubRequest): Triple<Team, Member, Member> {
    val team = store.team(req.pathLong("teamId"))
    val caller = requireCapability(team.id, req.user(), "ROSTER_WRITE")
    val member = store.members[req.pathLong("membershipId")]?.takeIf { it.teamId == team.id } ?: throw notFound("队员不存在")
    return Triple(team, member, caller)
}

/** Ends a slot (LEFT / RETIRED); captains always, and staff unless the caller governs, are locked. */
private fun ApiStub.endMembership(member: Member, caller: Member, status: String) {
    val governs = "TEAM_GOVERN" in store.capabilities(caller.roles)
    val locked = "CAPTAIN" in member.roles || (!governs && member.roles.isNotEmpty())
    if (locked) throw ApiError(40008, "队长或管理人员不能直接离队，请先调整其角色")
    member.status = status
    member.roles.clear()
}

private fun ApiStub.template(req: StubRequest): LineupTemplate {
    store.team(req.pathLong("teamId"))
    return store.templates[req.pathLong("templateId")]?.takeIf { it.teamId == req.pathLong("teamId") } ?: throw notFound("阵容模板不存在")
}

private fun ApiStub.templateSlots(req: StubRequest, teamId: Long): List<TemplateSlot> {
    val slots = req.json.getAsJsonArray("slots")?.map { it.asJsonObject }.orEmpty().map { s ->
        val id = s["membershipId"]?.takeUnless { it.isJsonNull }?.asLong ?: throw invalid("阵容缺少队员")
        if (store.members[id]?.takeIf { it.teamId == teamId && it.status == "ACTIVE" } == null) throw invalid("阵容中有队员已不在队")
        TemplateSlot(id, s["battingOrder"]?.takeUnless { it.isJsonNull }?.asInt, s["fieldingPosition"]?.takeUnless { it.isJsonNull }?.asString.orEmpty())
    }
    if (slots.map { it.membershipId }.toSet().size != slots.size) throw invalid("同一队员不能出现两次")
    if (slots.mapNotNull { it.battingOrder }.let { it.toSet().size != it.size }) throw invalid("棒次重复")
    if (slots.any { it.fieldingPosition !in POSITIONS + "DH" }) throw invalid("守备位置不正确")
    if (slots.map { it.fieldingPosition }.let { it.toSet().size != it.size }) throw invalid("守备位置重复")
    return slots
}
