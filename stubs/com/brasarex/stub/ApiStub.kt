/*
 * API stand-in (not part of the app): a small in-memory replacement for the team's REST server,
 * which can't be had here. It is written from the app's own Retrofit interfaces and DTOs, runs on
 * the JDK's com.sun.net.httpserver with Gson, and answers in the envelope {code, message, data}
 * that the app unwraps. This file is its core: routing, the envelope, the bearer-token check and
 * `main`. The areas register their endpoints from their own files (see `install` below).
 * Run alone: ApiStub.main(arrayOf("8080")) → http://127.0.0.1:8080/api/v1/
 */
package com.brasarex.stub

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/** A business error: answered as HTTP [httpStatus] with the envelope {code, message, data:null}. */
class ApiError(val code: Int, message: String, val httpStatus: Int = 200) : RuntimeException(message)

/** A reply that is not an envelope: bytes (images, the APK, the update manifest) or a stream (SSE). */
sealed class Reply {
    class Bytes(val contentType: String, val bytes: ByteArray, val status: Int = 200) : Reply()
    class Stream(val contentType: String, val write: (OutputStream) -> Unit) : Reply()
}

class StubRequest(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray,
    /** The logged-in user of the bearer token, or null on an open endpoint without one. */
    val userId: Long?,
    /** The access token the request carried (blank when none). */
    val token: String,
) {
    val json: JsonObject by lazy {
        if (body.isEmpty()) JsonObject()
        else JsonParser.parseString(String(body, Charsets.UTF_8)).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
    }
    val jsonElement: JsonElement by lazy {
        if (body.isEmpty()) JsonNull.INSTANCE else JsonParser.parseString(String(body, Charsets.UTF_8))
    }

    fun user(): Long = userId ?: throw ApiError(401, "未登录", 401)
    fun pathLong(name: String): Long = params[name]?.toLongOrNull() ?: throw ApiError(400, "参数错误: $name", 400)
    fun str(name: String): String? = json.get(name)?.takeUnless { it.isJsonNull }?.asString
    fun long(name: String): Long? = json.get(name)?.takeUnless { it.isJsonNull }?.asLong
    fun int(name: String): Int? = json.get(name)?.takeUnless { it.isJsonNull }?.asInt
    fun bool(name: String): Boolean? = json.get(name)?.takeUnless { it.isJsonNull }?.asBoolean
    fun require(name: String): String = str(name)?.takeIf { it.isNotBlank() } ?: throw ApiError(400, "缺少参数: $name")
}

private class Route(val method: String, pattern: String, val auth: Boolean, val handler: (StubRequest) -> Any?) {
    val names = Regex("\\{([A-Za-z0-9_]+)}").findAll(pattern).map { it.groupValues[1] }.toList()
    val regex = Regex("^" + pattern.trim('/').replace(Regex("\\{[A-Za-z0-9_]+}"), "([^/]+)") + "$")
}

class ApiStub {
    val gson: Gson = GsonBuilder().serializeNulls().create()

    /** Mails the server "sent" (e-mail codes) and captcha answers, newest last: the launcher prints them, tests read them. */
    val outbox = CopyOnWriteArrayList<String>()

    /** Access token → user id. The accounts area issues and revokes them. */
    val accessTokens = java.util.concurrent.ConcurrentHashMap<String, Long>()

    /** "METHOD /path?query" of every request answered over HTTP, in order: tests wait on the app's loads. */
    val answered = CopyOnWriteArrayList<String>()

    /** Every handler runs under this lock, so the in-memory state needs no other synchronisation. */
    val lock = Any()

    /** The in-memory state of every area (users, teams, members, ...). */
    val store = Store()

    /** Checks run (under [lock]) before every handler of an endpoint that needs a token; they throw [ApiError] to refuse. */
    val guards = mutableListOf<(StubRequest) -> Unit>()

    /** The matches: lineups, live logs and what results and stats are computed from. */
    val matches = MatchStore()

    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null
    var port: Int = 0
        private set

    /** Base URL the app's `api.base.url` setting takes. */
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1/"

    /** Registers an endpoint; [pattern] is relative to /api/v1/, with `{name}` path parameters. */
    fun route(method: String, pattern: String, auth: Boolean = true, handler: (StubRequest) -> Any?) {
        routes += Route(method, pattern, auth, handler)
    }

    init {
        // Each area of the stand-in registers its endpoints here.
        installAccounts(this)
        installTeams(this)
        installMedia(this)
        installEvents(this)
        installShares(this)
        installUpdates(this)
        installMatches(this)
        installLineups(this)
        installLive(this)
        installResults(this)
        installStats(this)
    }

    /**
     * Calls an endpoint in-process as [userId] (null: no token) and returns its `data`, so that tests
     * and the launcher seed state through the same logic the app reaches. Throws [ApiError] as the endpoint would.
     */
    fun call(userId: Long?, method: String, path: String, body: Any? = null, query: Map<String, String> = emptyMap()): JsonElement {
        val rel = path.trim('/')
        val (route, m) = routes.firstNotNullOfOrNull { r -> r.regex.find(rel)?.takeIf { r.method == method }?.let { r to it } }
            ?: throw ApiError(404, "未找到: $method /$rel", 404)
        val token = userId?.let { id -> accessTokens.entries.firstOrNull { it.value == id }?.key }.orEmpty()
        val bytes = if (body == null) ByteArray(0) else gson.toJson(body).toByteArray(Charsets.UTF_8)
        val params = route.names.mapIndexed { i, n -> n to m.groupValues[i + 1] }.toMap()
        val req = StubRequest(method, rel, params, query, emptyMap(), bytes, userId, token)
        return synchronized(lock) {
            if (route.auth) guards.forEach { it(req) }
            gson.toJsonTree(route.handler(req) ?: JsonObject())
        }
    }

    fun start(port: Int = 0): ApiStub {
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 64)
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "api-stub").apply { isDaemon = true } }
        s.createContext("/") { ex -> handle(ex) }
        s.start()
        server = s
        this.port = s.address.port
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(ex: HttpExchange) {
        try {
            val rawPath = ex.requestURI.rawPath
            val rel = rawPath.removePrefix("/").removePrefix("api/v1/").trim('/')
                .split('/').joinToString("/") { URLDecoder.decode(it, "UTF-8") }
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                val i = it.indexOf('=')
                if (i < 0) URLDecoder.decode(it, "UTF-8") to ""
                else URLDecoder.decode(it.substring(0, i), "UTF-8") to URLDecoder.decode(it.substring(i + 1), "UTF-8")
            }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to (it.value.firstOrNull() ?: "") }
            val body = ex.requestBody.readBytes()
            val method = ex.requestMethod.uppercase()
            var match: Pair<Route, MatchResult>? = null
            for (r in routes) {
                if (r.method != method) continue
                val m = r.regex.find(rel) ?: continue
                match = r to m
                break
            }
            if (match == null) {
                sendEnvelope(ex, 404, 404, "未找到: $method /$rel", null)
                return
            }
            val (route, m) = match
            val token = headers["authorization"].orEmpty().removePrefix("Bearer ").trim()
            val userId = if (token.isNotEmpty()) accessTokens[token] else null
            if (route.auth && userId == null) {
                sendEnvelope(ex, 401, 401, "登录已过期", null)
                return
            }
            val params = route.names.mapIndexed { i, n -> n to m.groupValues[i + 1] }.toMap()
            val req = StubRequest(method, rel, params, query, headers, body, userId, token)
            val result = try {
                if (route.handler is StreamHandler) route.handler(req)
                else synchronized(lock) {
                    if (route.auth) guards.forEach { it(req) }
                    route.handler(req)
                }
            } catch (e: ApiError) {
                sendEnvelope(ex, e.httpStatus, e.code, e.message, null)
                return
            }
            when (result) {
                is Reply.Bytes -> {
                    ex.responseHeaders.add("Content-Type", result.contentType)
                    ex.sendResponseHeaders(result.status, result.bytes.size.toLong().takeIf { it > 0 } ?: -1)
                    ex.responseBody.use { it.write(result.bytes) }
                }
                is Reply.Stream -> {
                    ex.responseHeaders.add("Content-Type", result.contentType)
                    ex.responseHeaders.add("Cache-Control", "no-cache")
                    ex.sendResponseHeaders(200, 0)
                    ex.responseBody.use { out -> runCatching { result.write(out) } }
                }
                else -> sendEnvelope(ex, 200, 0, "ok", result ?: JsonObject())
            }
        } catch (t: Throwable) {
            runCatching { sendEnvelope(ex, 500, 50000, "服务器错误: ${t.message}", null) }
        } finally {
            ex.close()
            answered += "${ex.requestMethod} ${ex.requestURI}"
        }
    }

    private fun sendEnvelope(ex: HttpExchange, status: Int, code: Int, message: String?, data: Any?) {
        val env = JsonObject()
        env.addProperty("code", code)
        env.addProperty("message", message)
        env.add("data", if (data == null) JsonNull.INSTANCE else gson.toJsonTree(data))
        val bytes = gson.toJson(env).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = ApiStub().start(args.firstOrNull()?.toIntOrNull() ?: 8080)
            println("API stand-in at ${stub.baseUrl} (update manifest: ${stub.updateManifestUrl})")
            var shown = 0
            while (true) { // prints the outbox (e-mail codes, captcha answers) as it fills
                while (shown < stub.outbox.size) println(stub.outbox[shown++])
                Thread.sleep(200)
            }
        }
    }
}

/** Marks a handler that streams (SSE): it runs outside the state lock, so it must take [ApiStub.lock] itself. */
fun interface StreamHandler : (StubRequest) -> Any?
