/*
 * API stand-in (not part of the app): sign-up events, as the app's EventApiService calls them.
 * Create, list, get, cancel and the sign-up board (going / leave / silent members, eligibility).
 * Members answer in a mini program that is not here, so tests place their answers with
 * `stub.signUp(...)`. Confirming the roster (which creates a match) belongs to the match part.
 */
package com.brasarex.stub

import java.time.OffsetDateTime
import java.time.format.DateTimeParseException

fun installEvents(stub: ApiStub) = with(stub) {
    route("POST", "teams/{teamId}/events") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireCapability(team.id, req.user(), "EVENT_MANAGE")
        val title = req.require("title").trim()
        if (title.length > 40) throw invalid("标题不能超过40个字")
        val type = req.require("eventType")
        if (type !in setOf("TRAINING", "OFFICIAL")) throw invalid("活动类型不正确")
        val startAt = req.require("startAt").trim()
        val deadline = req.require("deadline").trim()
        if (!time(deadline).isBefore(time(startAt))) throw invalid("报名截止时间需早于开始时间")
        val venue = req.require("venueName").trim()
        if (venue.length > 80) throw invalid("场地不能超过80个字")
        val opponent = (req.str("opponentName") ?: req.str("opponent"))?.trim()?.takeIf { it.isNotEmpty() }
        if ((opponent?.length ?: 0) > 40) throw invalid("对手名称不能超过40个字")
        val note = req.str("note")?.trim()?.takeIf { it.isNotEmpty() }
        if ((note?.length ?: 0) > 80) throw invalid("备注不能超过80个字")
        val event = Event(
            store.nextId(), team.id, title, type, startAt, deadline, venue, opponent, note,
            req.bool("allowLate") == true, req.user(), "evt_" + randomCode(10, "0123456789abcdefghijkmnpqrstuvwxyz"),
        )
        store.events[event.id] = event
        eventJson(event)
    }

    route("GET", "teams/{teamId}/events") { req ->
        val team = store.team(req.pathLong("teamId"))
        requireMember(team.id, req.user())
        val page = req.query["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val size = req.query["pageSize"]?.toIntOrNull()?.coerceIn(1, 100) ?: 20
        val status = req.query["status"]?.takeIf { it.isNotBlank() }
        val list = store.events.values.filter { it.teamId == team.id && (status == null || it.status == status) }.reversed()
        mapOf("items" to list.drop((page - 1) * size).take(size).map { eventJson(it) }, "total" to list.size.toLong(), "page" to page, "pageSize" to size)
    }

    route("GET", "events/{eventId}") { req -> eventJson(memberEvent(req)) }

    route("POST", "events/{eventId}/cancel") { req ->
        val event = memberEvent(req)
        requireCapability(event.teamId, req.user(), "EVENT_MANAGE")
        if (event.status != "OPEN") throw ApiError(40910, "活动已确认名单或已取消")
        if (req.long("version") != event.version) throw versionConflict("活动已被修改，请刷新后重试")
        event.status = "CANCELLED"
        event.cancelledAt = isoNow()
        event.cancelReason = req.str("cancelReason")
        event.version++
        eventJson(event)
    }

    route("GET", "events/{eventId}/board") { req ->
        val event = memberEvent(req)
        val signups = store.signups.values.filter { it.eventId == event.id }
        val signed = signups.mapNotNull { s -> store.membership(event.teamId, s.userId)?.id }.toSet()
        val going = signups.filter { it.status == "GOING" }.map { signupJson(event, it) }
        mapOf(
            "event" to eventJson(event),
            "going" to going,
            "leave" to signups.filter { it.status == "LEAVE" }.map { signupJson(event, it) },
            "silent" to store.membersOf(event.teamId).filter { it.status == "ACTIVE" && it.id !in signed }.map { m ->
                mapOf("membershipId" to m.id, "userId" to m.userId, "rosterName" to m.rosterName, "jerseyNumber" to m.jerseyNumber,
                    "availabilityStatus" to m.availabilityStatus, "avatarUrl" to assetUrl(m.userId?.let { store.users[it] }?.avatarAssetId))
            },
            "eligibleGoingCount" to going.count { it["eligibilityStatus"] == "ELIGIBLE" },
        )
    }
}

/** The EventDetailDto of [e] (the list items use the same fields). */
fun ApiStub.eventJson(e: Event): Map<String, Any?> {
    val signups = store.signups.values.filter { it.eventId == e.id }
    val passed = OffsetDateTime.now().isAfter(OffsetDateTime.parse(e.deadline))
    return mapOf(
        "eventId" to e.id, "teamId" to e.teamId, "title" to e.title, "eventType" to e.eventType, "status" to e.status,
        "startAt" to e.startAt, "deadline" to e.deadline, "venueName" to e.venueName, "opponentName" to e.opponentName,
        "allowLate" to e.allowLate, "goingCount" to signups.count { it.status == "GOING" }, "leaveCount" to signups.count { it.status == "LEAVE" },
        "matchId" to e.matchId, "deadlinePassed" to passed, "mpSignupOpen" to (e.status == "OPEN" && (!passed || e.allowLate)),
        "version" to e.version, "createdAt" to e.createdAt, "note" to e.note, "shareToken" to e.shareToken,
        "mpPath" to "pages/event/signup/index?token=${e.shareToken}", "confirmedAt" to e.confirmedAt, "cancelledAt" to e.cancelledAt,
        "cancelReason" to e.cancelReason, "createdByUserId" to e.createdByUserId,
    )
}

/** The SignupItemDto of [s]; eligibility is worked out from the signer's roster slot now. */
fun ApiStub.signupJson(e: Event, s: Signup): Map<String, Any?> {
    val user = store.users[s.userId]
    val member = store.membership(e.teamId, s.userId)
    val eligibility = when {
        member == null -> "NOT_MEMBER"
        user?.deletionRequestedAt != null -> "ACCOUNT_DEACTIVATED"
        member.availabilityStatus == "INJURED" -> "INJURED"
        member.availabilityStatus == "SUSPENDED" -> "SUSPENDED"
        else -> "ELIGIBLE"
    }
    return mapOf(
        "signupId" to s.id, "source" to s.source, "signupStatus" to s.status, "eligibilityStatus" to eligibility,
        "eligibilityReason" to null, "signupName" to (member?.rosterName ?: user?.displayName), "jerseyNumber" to member?.jerseyNumber,
        "membershipId" to member?.id, "userId" to s.userId, "contactPhone" to null,
        "contactPhoneLast4" to user?.phone?.takeLast(4)?.takeIf { it.length == 4 }, "linkedAt" to s.createdAt,
        "version" to s.version, "createdAt" to s.createdAt,
    )
}

/**
 * Places [userId]'s answer (GOING or LEAVE) on the event's sign-up board, as the mini program
 * would; a second answer replaces the first. Returns the sign-up id.
 */
fun ApiStub.signUp(eventId: Long, userId: Long, status: String = "GOING"): Long = synchronized(lock) {
    val event = store.events[eventId] ?: throw notFound("活动不存在")
    require(status == "GOING" || status == "LEAVE") { "status is GOING or LEAVE" }
    if (eventJson(event)["mpSignupOpen"] != true) throw ApiError(40911, "报名已截止")
    store.user(userId)
    val existing = store.signups.values.firstOrNull { it.eventId == eventId && it.userId == userId }
    if (existing != null) {
        existing.status = status
        existing.version++
        existing.id
    } else Signup(store.nextId(), eventId, userId, status).also { store.signups[it.id] = it }.id
}

private fun ApiStub.memberEvent(req: StubRequest): Event {
    val event = store.events[req.pathLong("eventId")] ?: throw notFound("活动不存在")
    requireMember(event.teamId, req.user())
    return event
}

private fun time(raw: String): OffsetDateTime = try {
    OffsetDateTime.parse(raw.trim())
} catch (e: DateTimeParseException) {
    throw invalid("时间格式不正确")
}
