/*
 * API stand-in (not part of the app): accounts, as the app's AuthApiService calls them. Captcha
 * (a random code drawn into a PNG), register / verify e-mail / resend with the codes "mailed" to
 * the outbox, login with password and captcha, tokens with refresh and logout, forgot / reset
 * password, GET and PATCH me with version checks, account deletion with its cooling-off period
 * (DELETION_CANCEL_ONLY sessions while it is pending) and WeChat bind / unbind.
 */
package com.brasarex.stub

import java.awt.BasicStroke
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.time.OffsetDateTime
import java.util.Base64
import javax.imageio.ImageIO
import kotlin.random.Random

/** Access and refresh token of a session. */
data class Tokens(val accessToken: String, val refreshToken: String)

private val USERNAME = Regex("^[A-Za-z0-9_]{3,32}$")
private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
private val PHONE = Regex("^1\\d{10}$")
val POSITIONS = setOf("P", "C", "1B", "2B", "3B", "SS", "LF", "CF", "RF", "RV")
private val CANCEL_ONLY_PATHS = setOf("me", "account/deletion", "account/deletion/cancel", "auth/logout")

fun installAccounts(stub: ApiStub) = with(stub) {
    guards += { req ->
        val session = store.sessions.firstOrNull { it.accessToken == req.token && !it.revoked }
        if (session?.scope == "DELETION_CANCEL_ONLY" && req.path !in CANCEL_ONLY_PATHS) {
            throw ApiError(40303, "账号注销冷静期内，仅可撤回注销", 403)
        }
    }

    route("GET", "auth/captcha", auth = false) {
        val id = randomCode(12, "0123456789abcdef")
        val code = randomCode(4)
        store.captchas[id] = code
        outbox += "captcha $id: $code"
        mapOf("captchaId" to id, "imageBase64" to captchaPng(code), "expiresIn" to 300L)
    }

    route("POST", "auth/register", auth = false) { req ->
        checkCaptcha(req.str("captchaId"), req.str("captchaCode"))
        val username = req.require("username").trim()
        val email = req.require("email").trim().lowercase()
        val displayName = req.require("displayName").trim()
        val phone = req.str("phone").orEmpty().trim()
        val password = req.require("password")
        if (!USERNAME.matches(username)) throw invalid("用户名需为3-32位字母、数字或下划线")
        if (!EMAIL.matches(email)) throw invalid("邮箱格式不正确")
        if (displayName.length > 40) throw invalid("昵称不能超过40个字")
        if (phone.isNotEmpty() && !PHONE.matches(phone)) throw invalid("手机号格式不正确")
        if (password.length !in 6..64) throw invalid("密码长度需为6-64位")
        if (store.users.values.any { it.username.equals(username, true) }) throw ApiError(40902, "用户名已被占用")
        if (store.users.values.any { it.email == email }) throw ApiError(40902, "邮箱已被注册")
        val user = User(store.nextId(), username, displayName, email, phone, password)
        store.users[user.id] = user
        mailCode("verify", email)
        mapOf(
            "userId" to user.id, "username" to user.username, "email" to email, "status" to user.status,
            "emailSent" to true, "resendAvailableIn" to 60L,
        )
    }

    route("POST", "auth/register/verify-email", auth = false) { req ->
        val email = req.require("email").trim().lowercase()
        val user = store.users.values.firstOrNull { it.email == email } ?: throw notFound("邮箱未注册")
        useCode("verify", email, req.require("code").trim())
        user.status = "ACTIVE"
        user.emailVerified = true
        user.activatedAt = isoNow()
        mapOf("userId" to user.id, "status" to user.status, "activatedAt" to user.activatedAt, "user" to profileJson(user))
    }

    route("POST", "auth/register/resend-email", auth = false) { req ->
        checkCaptcha(req.str("captchaId"), req.str("captchaCode"))
        val email = req.require("email").trim().lowercase()
        val user = store.users.values.firstOrNull { it.email == email } ?: throw notFound("邮箱未注册")
        if (user.emailVerified) throw invalid("邮箱已验证，请直接登录")
        mailCode("verify", email)
        mapOf("emailSent" to true, "resendAvailableIn" to 60L)
    }

    route("POST", "auth/login", auth = false) { req ->
        checkCaptcha(req.str("captchaId"), req.str("captchaCode"))
        val user = checkPassword(req.require("username").trim(), req.str("password").orEmpty())
        val session = openSession(user, req.str("deviceId").orEmpty())
        user.lastLoginAt = isoNow()
        mapOf("tokens" to tokensJson(session), "user" to profileJson(user), "sessionScope" to session.scope)
    }

    route("POST", "auth/password/forgot", auth = false) { req ->
        checkCaptcha(req.str("captchaId"), req.str("captchaCode"))
        val email = req.require("email").trim().lowercase()
        if (store.users.values.any { it.email == email }) mailCode("reset", email)
        mapOf("emailSent" to true, "resendAvailableIn" to 60L)
    }

    route("POST", "auth/password/reset", auth = false) { req ->
        val email = req.require("email").trim().lowercase()
        val password = req.require("newPassword")
        if (password.length !in 6..64) throw invalid("密码长度需为6-64位")
        val user = store.users.values.firstOrNull { it.email == email } ?: throw notFound("邮箱未注册")
        useCode("reset", email, req.require("code").trim())
        user.password = password
        val revoked = revokeSessions(user.id) { true }
        mapOf("userId" to user.id, "passwordChangedAt" to isoNow(), "revokedSessionCount" to revoked)
    }

    route("POST", "auth/token/refresh", auth = false) { req ->
        val refresh = req.require("refreshToken")
        val session = store.sessions.firstOrNull { it.refreshToken == refresh && !it.revoked }
            ?: throw ApiError(40103, "登录已失效，请重新登录", 401)
        accessTokens.remove(session.accessToken)
        session.accessToken = "at_" + randomCode(32)
        session.refreshToken = "rt_" + randomCode(32)
        accessTokens[session.accessToken] = session.userId
        mapOf("tokens" to tokensJson(session), "sessionScope" to session.scope)
    }

    route("POST", "auth/logout") { req ->
        val refresh = req.str("refreshToken")
        val count = if (req.bool("allDevices") == true) revokeSessions(req.user()) { true }
        else revokeSessions(req.user()) { it.accessToken == req.token || it.refreshToken == refresh }
        mapOf("revokedSessionCount" to count)
    }

    route("GET", "me") { req -> meJson(store.user(req.user())) }

    route("PATCH", "me") { req ->
        val user = store.user(req.user())
        if (req.long("version") != user.version) throw versionConflict("资料已在别处修改，请刷新后重试")
        req.str("displayName")?.trim()?.let {
            if (it.isEmpty() || it.length > 40) throw invalid("昵称需为1-40个字")
            user.displayName = it
        }
        req.str("phone")?.trim()?.let {
            if (it.isNotEmpty() && !PHONE.matches(it)) throw invalid("手机号格式不正确")
            user.phone = it
        }
        req.str("preferredFieldingPosition")?.trim()?.let {
            if (it.isNotEmpty() && it !in POSITIONS) throw invalid("守备位置不正确")
            user.preferredFieldingPosition = it.ifEmpty { null }
        }
        req.str("avatarAssetId")?.let { user.avatarAssetId = readyAsset(it, user.id).id }
        user.version++
        meJson(user)
    }

    route("GET", "account/deletion") { req -> deletionJson(store.user(req.user())) }

    route("POST", "account/deletion/request") { req ->
        val user = store.user(req.user())
        if (req.str("password") != user.password) throw ApiError(40104, "密码错误")
        if (user.deletionRequestedAt == null) {
            if (deletionJson(user)["status"] == "BLOCKED") throw ApiError(40304, "请先转让队长或退出所在球队")
            user.deletionRequestedAt = isoNow()
            user.deletionExecuteAfter = OffsetDateTime.parse(user.deletionRequestedAt).plusDays(7).toString()
            revokeSessions(user.id) { true }
        }
        deletionJson(user)
    }

    route("POST", "account/deletion/cancel") { req ->
        val user = store.user(req.user())
        if (user.deletionRequestedAt == null) throw invalid("当前没有待执行的注销申请")
        user.deletionRequestedAt = null
        user.deletionExecuteAfter = null
        val device = store.sessions.firstOrNull { it.accessToken == req.token }?.deviceId.orEmpty()
        revokeSessions(user.id) { it.accessToken == req.token }
        val session = openSession(user, device)
        mapOf("tokens" to tokensJson(session), "sessionScope" to session.scope, "user" to profileJson(user))
    }

    route("POST", "me/wechat/bind") { req ->
        val user = store.user(req.user())
        // The open id here comes from mockOpenId or from the hash of the code, and WeChat is never
        // asked; with WeChat's own sign-in, an open id is given only by WeChat's server in
        // exchange for the code.
        val openId = req.str("mockOpenId")?.takeIf { it.isNotBlank() }
            ?: req.str("code")?.takeIf { it.isNotBlank() }?.let { "wx_" + Integer.toHexString(it.hashCode()) }
            ?: throw invalid("缺少微信授权码")
        if (store.users.values.any { it.id != user.id && it.wechatOpenId == openId }) throw ApiError(40903, "该微信已绑定其他账号")
        user.wechatOpenId = openId
        user.wechatBoundAt = isoNow()
        mapOf("bound" to true, "provider" to "WECHAT", "boundAt" to user.wechatBoundAt)
    }

    route("DELETE", "me/wechat/bind") { req ->
        val user = store.user(req.user())
        user.wechatOpenId = null
        user.wechatBoundAt = null
        mapOf("bound" to false, "provider" to "WECHAT", "boundAt" to null)
    }
}

/** The UserProfileDto of [u]. */
fun ApiStub.profileJson(u: User): Map<String, Any?> = mapOf(
    "userId" to u.id, "username" to u.username, "displayName" to u.displayName, "status" to u.status,
    "email" to u.email, "emailVerified" to u.emailVerified,
    "phoneMasked" to u.phone.takeIf { it.length == 11 }?.let { it.take(3) + "****" + it.takeLast(4) },
    "phoneVerified" to false, "avatarAssetId" to u.avatarAssetId, "avatarUrl" to assetUrl(u.avatarAssetId),
    "preferredFieldingPosition" to u.preferredFieldingPosition, "version" to u.version,
    "activatedAt" to u.activatedAt, "lastLoginAt" to u.lastLoginAt, "createdAt" to u.createdAt,
)

private fun ApiStub.meJson(u: User): Map<String, Any?> = mapOf("user" to profileJson(u), "currentTeam" to null)

private fun tokensJson(s: Session): Map<String, Any?> = mapOf(
    "accessToken" to s.accessToken, "refreshToken" to s.refreshToken, "tokenType" to "Bearer",
    "accessExpiresIn" to 7200L, "refreshExpiresIn" to 2592000L, "sessionId" to "s" + Integer.toHexString(s.hashCode()),
)

private fun ApiStub.deletionJson(u: User): Map<String, Any?> {
    val mine = store.members.values.filter { it.userId == u.id && it.status == "ACTIVE" && store.teams[it.teamId]?.status == "ACTIVE" }
    fun list(ms: List<Member>) = ms.map { mapOf("teamId" to it.teamId, "teamName" to store.teams[it.teamId]?.name) }
    val status = when {
        u.deletionRequestedAt != null -> "PENDING"
        mine.isNotEmpty() -> "BLOCKED"
        else -> "NONE"
    }
    return mapOf(
        "status" to status, "executeAfter" to u.deletionExecuteAfter, "requestedAt" to u.deletionRequestedAt,
        "coolingDays" to 7, "blockingCaptainTeams" to list(mine.filter { "CAPTAIN" in it.roles }),
        "blockingActiveTeams" to list(mine),
    )
}

private fun ApiStub.checkCaptcha(id: String?, code: String?) {
    val answer = id?.let { store.captchas.remove(it) } ?: throw ApiError(40011, "验证码已过期，请刷新")
    if (!answer.equals(code?.trim(), ignoreCase = true)) throw ApiError(40012, "验证码错误")
}

private fun ApiStub.mailCode(purpose: String, email: String) {
    val code = randomCode(6, "0123456789")
    store.emailCodes["$purpose:$email"] = code
    outbox += "mail to $email: code $code ($purpose)"
}

private fun ApiStub.useCode(purpose: String, email: String, code: String) {
    if (store.emailCodes["$purpose:$email"] != code) throw ApiError(40013, "邮箱验证码错误或已失效")
    store.emailCodes.remove("$purpose:$email")
}

private fun ApiStub.checkPassword(username: String, password: String): User {
    val user = store.users.values.firstOrNull { it.username.equals(username, true) || it.email == username.lowercase() }
    if (user == null || user.password != password) throw ApiError(40101, "用户名或密码错误")
    if (!user.emailVerified) throw ApiError(40102, "邮箱尚未验证，请先完成验证")
    return user
}

private fun ApiStub.openSession(user: User, deviceId: String): Session {
    val scope = if (user.deletionRequestedAt != null) "DELETION_CANCEL_ONLY" else "FULL"
    val session = Session(user.id, "at_" + randomCode(32), "rt_" + randomCode(32), deviceId, scope)
    store.sessions += session
    accessTokens[session.accessToken] = user.id
    return session
}

private fun ApiStub.revokeSessions(userId: Long, which: (Session) -> Boolean): Int {
    val hit = store.sessions.filter { it.userId == userId && !it.revoked && which(it) }
    hit.forEach { it.revoked = true; accessTokens.remove(it.accessToken) }
    return hit.size
}

/** A PNG (base64) that shows [code] on a noisy background. */
private fun captchaPng(code: String): String {
    System.setProperty("java.awt.headless", "true")
    val img = BufferedImage(120, 48, BufferedImage.TYPE_INT_RGB)
    val g = img.createGraphics()
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g.color = Color(0xF2, 0xF5, 0xEE)
    g.fillRect(0, 0, img.width, img.height)
    repeat(6) {
        g.color = Color(Random.nextInt(120, 200), Random.nextInt(120, 200), Random.nextInt(120, 200))
        g.stroke = BasicStroke(1.5f)
        g.drawLine(Random.nextInt(120), Random.nextInt(48), Random.nextInt(120), Random.nextInt(48))
    }
    g.font = Font(Font.SANS_SERIF, Font.BOLD, 28)
    code.forEachIndexed { i, c ->
        g.color = Color(Random.nextInt(20, 90), Random.nextInt(40, 110), Random.nextInt(20, 90))
        val tx = g.transform
        g.rotate(Random.nextDouble(-0.3, 0.3), 16.0 + i * 26, 24.0)
        g.drawString(c.toString(), 6 + i * 27, 35)
        g.transform = tx
    }
    g.dispose()
    val out = ByteArrayOutputStream()
    ImageIO.write(img, "png", out)
    return Base64.getEncoder().encodeToString(out.toByteArray())
}

/** Registers and activates an account through the register and verify-email endpoints; returns its user id. */
fun ApiStub.createUser(username: String, password: String, email: String, displayName: String, phone: String = ""): Long {
    val captchaId = call(null, "GET", "auth/captcha").asJsonObject["captchaId"].asString
    val answer = synchronized(lock) { store.captchas.getValue(captchaId) }
    val reg = call(null, "POST", "auth/register", mapOf(
        "username" to username, "displayName" to displayName, "email" to email, "phone" to phone,
        "password" to password, "captchaId" to captchaId, "captchaCode" to answer,
    )).asJsonObject
    val code = synchronized(lock) { store.emailCodes.getValue("verify:" + reg["email"].asString) }
    call(null, "POST", "auth/register/verify-email", mapOf("email" to reg["email"].asString, "code" to code))
    return reg["userId"].asLong
}

/** Logs in as the app does (password and captcha) and returns the session's tokens. */
fun ApiStub.signIn(username: String, password: String, deviceId: String = "test-device"): Tokens {
    val captchaId = call(null, "GET", "auth/captcha").asJsonObject["captchaId"].asString
    val answer = synchronized(lock) { store.captchas.getValue(captchaId) }
    val tokens = call(null, "POST", "auth/login", mapOf(
        "username" to username, "password" to password, "captchaId" to captchaId, "captchaCode" to answer,
        "deviceId" to deviceId, "platform" to "ANDROID",
    )).asJsonObject["tokens"].asJsonObject
    return Tokens(tokens["accessToken"].asString, tokens["refreshToken"].asString)
}

/** Makes the user's access tokens invalid (their refresh tokens stay good), so the app's next call gets 401 and refreshes. */
fun ApiStub.expireAccessTokens(userId: Long) = synchronized(lock) { accessTokens.values.removeIf { it == userId } }

/** Usernames that hold at least one session not logged out or revoked. */
fun ApiStub.loggedIn(): Set<String> = synchronized(lock) {
    store.sessions.filter { !it.revoked }.mapNotNull { store.users[it.userId]?.username }.toSet()
}
