/*
 * Test support (not a test): the app's network stack as the graph builds it, pointed at a
 * MockWebServer that answers each "METHOD path" (relative to /api/v1/) with the envelope a test
 * gives it and records every request with its body. Unrouted requests get HTTP 404.
 */
package com.brasarex.app.feature

import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.OkHttpProvider
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.core.network.SessionEventBus
import com.brasarex.app.core.network.TokenAuthenticator
import com.brasarex.app.core.network.TokenInterceptor
import com.brasarex.stub.AndroidKeyStoreStub
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class TestApi {
    class Call(val method: String, val path: String, val query: String?, val body: String, val request: RecordedRequest) {
        val json: JsonObject get() = JsonParser.parseString(body).asJsonObject
    }

    val server = MockWebServer()
    val calls = CopyOnWriteArrayList<Call>()
    private val routes = ConcurrentHashMap<String, MockResponse>()
    val prefs: UserPreferences
    val gson = GsonBuilder().create()
    val retrofit: RetrofitClient
    val ossClient: okhttp3.OkHttpClient

    init {
        AndroidKeyStoreStub.install()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                val path = url.encodedPath.removePrefix("/api/v1/")
                calls += Call(request.method!!, path, url.encodedQuery, request.body.readUtf8(), request)
                return routes["${request.method} $path"]?.clone()
                    ?: MockResponse().setResponseCode(404).setBody("""{"code":404,"message":"no route"}""")
            }
        }
        server.start()
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
        prefs = UserPreferences(ApplicationProvider.getApplicationContext())
        val provider = OkHttpProvider(TokenInterceptor(prefs))
        val authenticator = TokenAuthenticator(prefs, SessionEventBus(), gson, provider.createRefreshClient())
        retrofit = RetrofitClient(provider.createMainClient(authenticator), gson)
        ossClient = provider.createOssUploadClient()
    }

    /** Answers [method] [path] with the success envelope around [data] (JSON). */
    fun ok(method: String, path: String, data: String) = on(method, path, """{"code":0,"message":"ok","data":$data}""")

    fun on(method: String, path: String, body: String, status: Int = 200) {
        routes["$method $path"] = MockResponse().setResponseCode(status).setBody(body)
    }

    fun calls(method: String, path: String): List<Call> = calls.filter { it.method == method && it.path == path }

    fun close() {
        System.clearProperty("api.base.url")
        server.shutdown()
    }
}

/** The first value of this state that meets [predicate], waiting up to five seconds. */
fun <T> StateFlow<T>.await(predicate: (T) -> Boolean): T = runBlocking { withTimeout(5_000) { first(predicate) } }
