/*
 * API stand-in (not part of the app): its in-memory state. Plain data classes for users, sessions,
 * teams, memberships, join applications, lineup templates, media assets, events, sign-ups, share
 * links and the offered release, held in one Store that ApiStub exposes as `stub.store`. Every
 * area of the stand-in reads and writes it under `stub.lock`.
 */
package com.brasarex.stub

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlin.random.Random

data class User(
    val id: Long,
    val username: String,
    var displayName: String,
    val email: String,
    var phone: String,
    var password: String,
    /** PENDING_VERIFICATION until the e-mail code is verified, then ACTIVE. */
    var status: String = "PENDING_VERIFICATION",
    var emailVerified: Boolean = false,
    var avatarAssetId: String? = null,
    var preferredFieldingPosition: String? = null,
    var version: Long = 1,
    val createdAt: String = isoNow(),
    var activatedAt: String? = null,
    var lastLoginAt: String? = null,
    var wechatOpenId: String? = null,
    var wechatBoundAt: String? = null,
    /** Set while an account deletion waits out its cooling-off period. */
    var deletionRequestedAt: String? = null,
    var deletionExecuteAfter: String? = null,
)

/** A login: its access token is in `stub.accessTokens` while valid; the refresh token renews it. */
data class Session(
    val userId: Long,
    var accessToken: String,
    var refreshToken: String,
    val deviceId: String,
    /** FULL, or DELETION_CANCEL_ONLY while the account's deletion is pending. */
    var scope: String,
    var revoked: Boolean = false,
)

data class Team(
    val id: Long,
    val teamCode: String,
    var name: String,
    var joinCode: String,
    var logoAssetId: String? = null,
    /** ACTIVE or DISSOLVED. */
    var status: String = "ACTIVE",
    var version: Long = 1,
    val createdAt: String = isoNow(),
    var dissolvedAt: String? = null,
)

/** A roster slot of a team; [userId] is null while no account has claimed it. */
data class Member(
    val id: Long,
    val teamId: Long,
    var userId: Long?,
    var rosterName: String,
    var jerseyNumber: String?,
    /** ACTIVE, LEFT, REMOVED or RETIRED. */
    var status: String = "ACTIVE",
    /** AVAILABLE, INJURED or SUSPENDED. */
    var availabilityStatus: String = "AVAILABLE",
    /** CAPTAIN, VICE_CAPTAIN, ADMIN, SCORER. */
    val roles: MutableSet<String> = mutableSetOf(),
    var version: Long = 1,
    val joinedAt: String = isoNow(),
    /** Set by the match store once this slot has played in a match. */
    var hasMatches: Boolean = false,
)

data class JoinApplication(
    val id: Long,
    val teamId: Long,
    val userId: Long,
    val preferredJerseyNumber: String?,
    val message: String?,
    /** PENDING, APPROVED or REJECTED. */
    var status: String = "PENDING",
    val createdAt: String = isoNow(),
    var version: Long = 1,
)

data class TemplateSlot(val membershipId: Long, val battingOrder: Int?, val fieldingPosition: String)

data class LineupTemplate(
    val id: Long,
    val teamId: Long,
    var name: String,
    val ruleCode: String,
    val dhEnabled: Boolean,
    var slots: List<TemplateSlot>,
    var version: Long = 1,
)

data class Asset(
    val id: String,
    val ownerUserId: Long,
    val assetType: String,
    val contentType: String,
    val uploadSecret: String,
    var bytes: ByteArray? = null,
    /** PENDING until completed, then READY. */
    var status: String = "PENDING",
)

data class Event(
    val id: Long,
    val teamId: Long,
    val title: String,
    val eventType: String,
    val startAt: String,
    val deadline: String,
    val venueName: String,
    val opponentName: String?,
    val note: String?,
    val allowLate: Boolean,
    val createdByUserId: Long,
    val shareToken: String,
    /** OPEN, ROSTER_CONFIRMED or CANCELLED. */
    var status: String = "OPEN",
    var version: Long = 1,
    val createdAt: String = isoNow(),
    var matchId: Long? = null,
    var confirmedAt: String? = null,
    var cancelledAt: String? = null,
    var cancelReason: String? = null,
)

/** A member's answer on an event's sign-up board (given in the mini program). */
data class Signup(
    val id: Long,
    val eventId: Long,
    val userId: Long,
    /** GOING or LEAVE. */
    var status: String,
    val source: String = "MINI_PROGRAM",
    var version: Long = 1,
    val createdAt: String = isoNow(),
)

data class ShareLink(
    val id: Long,
    val token: String,
    /** MATCH_REPLAY, MATCH_SHEET or TEAM_BATTING_BOARD. */
    val linkType: String,
    val teamId: Long?,
    val matchId: Long?,
    val kind: String?,
    val createdByUserId: Long,
    val createdAt: String = isoNow(),
    var revokedAt: String? = null,
)

/** The release the update manifest offers, with the APK bytes served for it. */
data class Release(
    val versionCode: Long,
    val versionName: String,
    val apkUrl: String,
    val force: Boolean,
    val changelog: List<String>,
    val apkBytes: ByteArray,
)

/** A temporary player of a past match (no roster slot), as the match store reports it for join reviews. */
data class TempPlayer(
    val matchPlayerId: Long,
    val matchId: Long,
    val matchKind: String,
    val matchStatus: String,
    val sideCode: String,
    val name: String,
    val jerseyNumber: String?,
    val homeName: String,
    val awayName: String,
    val scheduledStartAt: String?,
    val startedAt: String?,
    val endedAt: String?,
)

class Store {
    private var seq = 1000L
    fun nextId(): Long = ++seq

    val users = LinkedHashMap<Long, User>()
    val sessions = mutableListOf<Session>()
    /** Captcha id → answer. */
    val captchas = HashMap<String, String>()
    /** "purpose:email" → e-mail code (purposes: verify, reset). */
    val emailCodes = HashMap<String, String>()
    val teams = LinkedHashMap<Long, Team>()
    val members = LinkedHashMap<Long, Member>()
    val applications = LinkedHashMap<Long, JoinApplication>()
    val templates = LinkedHashMap<Long, LineupTemplate>()
    val assets = LinkedHashMap<String, Asset>()
    val events = LinkedHashMap<Long, Event>()
    val signups = LinkedHashMap<Long, Signup>()
    val shareLinks = LinkedHashMap<Long, ShareLink>()
    var release: Release? = null

    /** Filled by the match store: temporary players of a team's matches, for join reviews. */
    var tempPlayersOf: (teamId: Long) -> List<TempPlayer> = { emptyList() }
    /** Filled by the match store: re-points the given temporary match players to a roster slot. */
    var mergeTempPlayers: (matchPlayerIds: List<Long>, member: Member) -> Unit = { _, _ -> }

    fun user(id: Long): User = users[id] ?: throw notFound("用户不存在")
    fun team(id: Long): Team = teams[id]?.takeIf { it.status == "ACTIVE" } ?: throw notFound("球队不存在或已解散")
    fun membersOf(teamId: Long): List<Member> = members.values.filter { it.teamId == teamId }
    /** The user's ACTIVE roster slot in the team, if any. */
    fun membership(teamId: Long, userId: Long): Member? =
        members.values.firstOrNull { it.teamId == teamId && it.userId == userId && it.status == "ACTIVE" }

    /** The capability codes the roles grant (the same table the app falls back on). */
    fun capabilities(roles: Collection<String>): List<String> = GRANTS.filterValues { g -> g.any { it in roles } }.keys.toList()

    companion object {
        val ROLE_ORDER = listOf("CAPTAIN", "VICE_CAPTAIN", "ADMIN", "SCORER")
        private val MANAGERS = listOf("CAPTAIN", "VICE_CAPTAIN", "ADMIN")
        private val GRANTS = linkedMapOf(
            "TEAM_GOVERN" to listOf("CAPTAIN"),
            "JOIN_REVIEW" to MANAGERS,
            "ROSTER_WRITE" to MANAGERS,
            "TEAM_PROFILE" to MANAGERS,
            "LINEUP_TEMPLATE_WRITE" to MANAGERS,
            "LINEUP_TEMPLATE_USE" to MANAGERS + "SCORER",
            "EVENT_MANAGE" to MANAGERS,
            "MATCH_SCORE" to MANAGERS + "SCORER",
            "MATCH_CANCEL_PROTECTED" to MANAGERS,
        )
    }
}

fun isoNow(): String = OffsetDateTime.now(ZoneOffset.ofHours(8)).withNano(0).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)

fun randomCode(length: Int, alphabet: String = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"): String =
    (1..length).map { alphabet[Random.nextInt(alphabet.length)] }.joinToString("")

fun invalid(message: String) = ApiError(40001, message)
fun forbidden(message: String) = ApiError(40301, message)
fun notFound(message: String) = ApiError(40401, message)
fun versionConflict(message: String = "数据已被修改，请刷新后重试") = ApiError(40901, message)
