/*
 * Streams live match updates as server-sent events: observe opens an authenticated GET through a
 * client with no read timeout, checks the response, then hands the body to parseSse. parseSse
 * groups the lines into events and passes each one to parseEvent, which turns the JSON into a
 * LiveStreamEvent; the flow emits each result. A response that is not an event stream becomes an
 * AppException through parseBusinessFailure. The collector's coroutine does the blocking network
 * work on Dispatchers.IO.
 */
package com.brasarex.app.feature.match.data

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.RetrofitClient
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * SSE 长连接：GET /matches/{id}/live/stream
 */
@Singleton
class LiveSyncManager @Inject constructor(
    private val userPreferences: UserPreferences,
    private val gson: Gson,
    okHttpClient: OkHttpClient
) {
    // No read timeout: the stream stays open for the whole match.
    private val sseClient: OkHttpClient = okHttpClient.newBuilder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    fun observe(matchId: Long): Flow<LiveStreamEvent> = flow {
        val call = openCall(matchId)
        val watcher = CoroutineScope(currentCoroutineContext()).launch(start = CoroutineStart.UNDISPATCHED) {
            try { awaitCancellation() } finally { call.cancel() }
        }
        try {
            val response = call.execute()
            val ct = response.header("Content-Type").orEmpty()

            // The content type is checked before the status. A JSON error body is thrown as a
            // business failure even when its HTTP status is 2xx.
            if (ct.contains("text/event-stream", ignoreCase = true).not()) {
                val raw = response.body?.string().orEmpty()
                throw parseBusinessFailure(raw, response.code)
            }

            if (!response.isSuccessful) {
                throw AppException.Business(response.code, "SSE HTTP ${response.code}")
            }
            // Code 30011 is raised only when a successful event-stream response has no body.
            val body = response.body ?: throw AppException.Business(30011, "SSE empty body")
            parseSse(body) { ev -> emit(ev) }
        } finally {
            // Cancelling in finally closes the connection when the collector stops, the stream
            // ends or an error is thrown. Without it the socket could stay open, since the read
            // never times out.
            call.cancel()
            watcher.cancel()
        }
    }.flowOn(Dispatchers.IO)

    private fun openCall(matchId: Long): Call {
        // The same base as the REST calls (RetrofitClient). The trailing slash is stripped so that
        // joining with "/" leaves exactly one separator before "matches".
        val base = RetrofitClient.baseUrl().trimEnd('/')
        val url = "$base/matches/$matchId/live/stream"
        val token = userPreferences.accessToken.orEmpty()
        val req = Request.Builder()
            .url(url)
            .header("Authorization", "Bearer $token")
            .header("X-App-Version", "1.3.17")
            .header("X-Platform", "ANDROID")
            .header("Accept", "text/event-stream")
            .get()
            .build()
        return sseClient.newCall(req)
    }

    private fun parseBusinessFailure(raw: String, httpCode: Int): AppException {
        if (raw.isBlank()) {
            return AppException.Business(httpCode, "SSE connect failed")
        }
        return try {
            val parsed = gson.fromJson<ApiResponse<Any?>>(raw, object : TypeToken<ApiResponse<Any?>>() {}.type)
            // A code of 0 falls back to the HTTP status. For example, body code 0 with HTTP 401
            // gives Business(401, message). A null code throws at !!, and the catch then returns
            // the generic HTTP failure.
            val code = parsed.code!!.takeIf { it != 0 } ?: httpCode
            val msg = parsed.message ?: "SSE connect failed"
            AppException.Business(code, msg)
        } catch (e: Exception) {
            AppException.Business(httpCode, "SSE connect failed")
        }
    }

    /**
     * Reads the body line by line until end of stream. "data:" lines build up a payload and a
     * blank line sends it. Other lines, such as "id:" or ":" comments, are ignored. Pending data
     * with no final blank line is dropped.
     */
    private suspend fun parseSse(body: ResponseBody, onEvent: suspend (LiveStreamEvent) -> Unit) {
        body.byteStream().bufferedReader(StandardCharsets.UTF_8).use { reader ->
            var event = "message"
            val dataBuf = StringBuilder()
            while (true) {
                val line = reader.readLine() ?: break
                when {
                    line.startsWith("event:") -> event = line.substringAfter("event:").trim()
                    line.startsWith("data:") -> {
                        // Several data lines in one event are joined with newlines. For example,
                        // "data: {" and "data: }" give "{\n}".
                        if (dataBuf.isNotEmpty()) dataBuf.append('\n')
                        dataBuf.append(line.substringAfter("data:").trim())
                    }
                    line.isEmpty() -> {
                        if (dataBuf.isNotEmpty()) {
                            val payload = dataBuf.toString()
                            dataBuf.clear()
                            parseEvent(event, payload)?.let { onEvent(it) }
                        }
                        // The event name goes back to "message" after every blank line, so a name
                        // never carries over to the next event.
                        event = "message"
                    }
                }
            }
        }
    }

    private fun parseEvent(name: String, data: String): LiveStreamEvent? {
        return try {
            val obj = gson.fromJson(data, JsonObject::class.java) ?: return null
            if (name == "heartbeat") return LiveStreamEvent.Heartbeat
            // Other events without matchId are dropped. Malformed JSON or fields of the wrong type are
            // caught below and return null, so one bad event does not end the stream.
            val matchId = obj.get("matchId")?.asLong ?: return null
            val stateVersion = obj.get("stateVersion")?.asLong
            val matchVersion = obj.get("matchVersion")?.asLong
            val status = obj.get("status")?.asString
            when (name) {
                "connected" -> LiveStreamEvent.Connected(matchId, stateVersion ?: 0L, status ?: "LIVE")
                "live_updated" -> {
                    // A live_updated event is skipped if it has no stateVersion. The other event
                    // types default missing values instead.
                    val sv = stateVersion ?: return null
                    LiveStreamEvent.Updated(matchId, sv, matchVersion)
                }
                "match_finished" -> LiveStreamEvent.Finished(matchId, stateVersion ?: 0L)
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }
}
