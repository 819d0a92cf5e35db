/*
 * Exercises the real OkHttp, token and Retrofit pieces, wired as the app wires them, with each
 * test feeding MockWebServer a queue of responses served in order. setUp builds the stack after
 * the server has started and the base URL property points at it. RetrofitClient sits on the main
 * client, which carries TokenInterceptor and TokenAuthenticator, while refreshes go through a
 * separate client. runApi and unwrap turn the envelope into data or an AppException, and
 * toUserMessage gives the text the user would read.
 */
package com.brasarex.app.core.network

import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.core.common.toUserMessage
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.feature.auth.data.AuthApiService
import com.brasarex.stub.AndroidKeyStoreStub
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The app's network stack as the graph builds it, against MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NetworkStackTest {
    private val server = MockWebServer()
    private lateinit var prefs: UserPreferences
    private lateinit var bus: SessionEventBus
    private lateinit var api: AuthApiService

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        server.start()
        // Set before the clients are built and cleared in tearDown. App paths resolve under this
        // server's /api/v1/, and the refresh is seen at /api/v1/auth/token/refresh.
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
        prefs = UserPreferences(ApplicationProvider.getApplicationContext())
        bus = SessionEventBus()
        val gson = GsonBuilder().create()
        val provider = OkHttpProvider(TokenInterceptor(prefs))
        // The authenticator gets its own refresh client. The refresh test below shows that its
        // request leaves without an Authorization header.
        val authenticator = TokenAuthenticator(prefs, bus, gson, provider.createRefreshClient())
        api = RetrofitClient(provider.createMainClient(authenticator), gson).create(AuthApiService::class.java)
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.shutdown()
    }

    private fun json(body: String, status: Int = 200) = MockResponse().setResponseCode(status).setBody(body)

    /**
     * Runs the call expecting it to fail and returns the user-facing message of the error. The !!
     * makes a call that unexpectedly succeeds fail the test.
     */
    private fun messageOf(block: suspend () -> Unit): String =
        runCatching { runBlocking { runApi { block() } } }.exceptionOrNull()!!.toUserMessage()

    @Test
    fun envelopeAndErrorsGiveTheMessageTheUserSees() {
        // Code 0 with data unwraps to the data itself.
        server.enqueue(json("""{"code":0,"data":{"captchaId":"c1","imageBase64":"x","expiresIn":60}}"""))
        assertEquals("c1", runBlocking { runApi { api.captcha().unwrap() } }.captchaId)

        // A business code with a message shows the server's message as is.
        server.enqueue(json("""{"code":10012,"message":"模板已被修改"}"""))
        assertEquals("模板已被修改", messageOf { api.captcha().unwrap() })

        // A success code without data still fails, and the user gets the generic network message.
        server.enqueue(json("""{"code":0,"message":null,"data":null}"""))
        assertEquals(AppException.NETWORK_MESSAGE, messageOf { api.captcha().unwrap() })

        // Code 50001 does not show the server's text as 10012 does; the generic message replaces
        // it.
        server.enqueue(json("""{"code":50001,"message":"NullPointerException at x"}"""))
        assertEquals(AppException.NETWORK_MESSAGE, messageOf { api.captcha().unwrap() })

        // A 409 status with a JSON envelope still yields a Business error that carries the
        // envelope's code 20012 and its message.
        server.enqueue(json("""{"code":20012,"message":"管理员已变更"}""", 409))
        val conflict = runCatching { runBlocking { runApi { api.captcha().unwrap() } } }.exceptionOrNull()
        assertEquals(20012, (conflict as AppException.Business).code)
        assertEquals("管理员已变更", conflict.toUserMessage())

        // A non-JSON error body maps to the generic message.
        server.enqueue(json("<html>502 Bad Gateway</html>", 502))
        assertEquals(AppException.NETWORK_MESSAGE, messageOf { api.captcha().unwrap() })

        // A dropped connection becomes exactly AppException.Network, not a subclass, with the same
        // generic message.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
        val io = runCatching { runBlocking { runApi { api.captcha().unwrap() } } }.exceptionOrNull()
        assertEquals(AppException.Network::class.java, io!!::class.java)
        assertEquals(AppException.NETWORK_MESSAGE, io.toUserMessage())
    }

    @Test
    fun a401IsRefreshedOnceAndRetriedWithTheNewToken() {
        prefs.saveTokens("old-access", "refresh-1")
        // Served in order: the 401 for the first try, then the refresh answer, then the answer to
        // the retried call.
        server.enqueue(json("""{"code":401,"message":"expired"}""", 401))
        server.enqueue(json("""{"code":0,"data":{"tokens":{"accessToken":"new-access","refreshToken":"refresh-2"},"sessionScope":"FULL"}}"""))
        server.enqueue(json("""{"code":0,"data":{"user":{"userId":1,"username":"xm","displayName":"小明","status":"ACTIVE"}}}"""))

        // getMe is called without runApi. The refresh and retry happen inside the client, so the
        // caller sees only the final success.
        assertEquals("小明", runBlocking { api.getMe().unwrap() }.user.displayName)

        val first = server.takeRequest()
        assertEquals("Bearer old-access", first.getHeader("Authorization"))
        assertEquals("ANDROID", first.getHeader("X-Platform"))
        val refresh = server.takeRequest()
        assertEquals("/api/v1/auth/token/refresh", refresh.path)
        // The refresh carries no bearer header, and its body holds the old refresh token. After
        // the retry, both new tokens are in prefs.
        assertNull(refresh.getHeader("Authorization"))
        assertEquals(true, refresh.body.readUtf8().contains("\"refreshToken\":\"refresh-1\""))
        assertEquals("Bearer new-access", server.takeRequest().getHeader("Authorization"))
        assertEquals("new-access", prefs.accessToken)
        assertEquals("refresh-2", prefs.refreshToken)
    }

    @Test
    fun aRefusedRefreshClearsTheSessionAndSendsLoggedOut() {
        prefs.saveTokens("old-access", "refresh-1")
        server.enqueue(json("""{"code":401,"message":"expired"}""", 401))
        server.enqueue(json("""{"code":10003,"message":"refresh token revoked"}""", 401))

        runBlocking {
            // Started UNDISPATCHED so it is already collecting the bus before the call runs and
            // cannot miss the LoggedOut event. The timeout bounds the wait if no event comes.
            val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5_000) { bus.events.first() } }
            val error = runCatching { runApi { api.getMe().unwrap() } }.exceptionOrNull()
            // The refused refresh surfaces as a Business error to the caller, and prefs lose the
            // access token.
            assertEquals(AppException.Business::class.java, error!!::class.java)
            assertEquals(SessionEvent.LoggedOut, event.await())
        }
        assertNull(prefs.accessToken)
    }

    @Test
    fun aRefreshThatFailsOnTheNetworkKeepsTheSession() {
        prefs.saveTokens("old-access", "refresh-1")
        server.enqueue(json("""{"code":401,"message":"expired"}""", 401))
        // Disconnects are queued, so the refresh fails on the network instead of being refused by
        // the server.
        repeat(3) { server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)) }

        // The caller gets the original 401 as a Business error, but unlike a refused refresh, both
        // stored tokens stay as they were.
        assertEquals(AppException.Business::class.java, runCatching { runBlocking { runApi { api.getMe().unwrap() } } }.exceptionOrNull()!!::class.java)
        assertEquals("old-access" to "refresh-1", prefs.accessToken to prefs.refreshToken)
    }
}
