/*
 * Tests LiveViewModel and its sync helpers against MockWebServer, without any UI. setUp routes
 * every request through one Dispatcher: it looks up a canned reply by "METHOD path" in replies,
 * logs each key and body in sent, and answers 404 when no reply is set, so tests switch replies
 * between steps to steer the next call. viewModel builds the real repository, Retrofit client and
 * LiveSyncManager over that server, with a TeamRepository proxy that throws on any call. await
 * blocks on uiState until a predicate holds, for up to ten seconds. The sync-loop tests run
 * runSyncLoop on Dispatchers.IO and cancel it in finally.
 */
package com.brasarex.app.feature.match

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.feature.match.data.LiveSyncManager
import com.brasarex.app.feature.match.data.MatchApiService
import com.brasarex.app.feature.match.data.MatchRepositoryImpl
import com.brasarex.app.feature.match.presentation.LiveEvent
import com.brasarex.app.feature.match.presentation.LiveSyncCoordinator
import com.brasarex.app.feature.match.presentation.LiveSyncMode
import com.brasarex.app.feature.match.presentation.LiveUiState
import com.brasarex.app.feature.match.presentation.LiveViewModel
import com.brasarex.app.feature.match.presentation.NetworkMessages
import com.brasarex.app.feature.match.presentation.isRetryableError
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.stub.AndroidKeyStoreStub
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import java.net.SocketTimeoutException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Live scoring: actions, the failures sorted by business code, the stream, and the sync rules. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveViewModelTest {
    private val server = MockWebServer()
    /**
     * Keys are "METHOD path" with /api/v1/ removed and any query kept; values are factories, so
     * each request gets a fresh MockResponse.
     */
    private val replies = mutableMapOf<String, () -> MockResponse>()
    /**
     * Copy-on-write because the server's dispatcher thread appends while the test thread reads.
     */
    private val sent = CopyOnWriteArrayList<Pair<String, String>>()
    private lateinit var prefs: UserPreferences

    /**
     * One live state of match 5 with batter 501; the version and the ball count are the only parts
     * the tests vary.
     */
    private fun live(version: Int, balls: Int = 0) =
        """{"stateVersion":$version,"matchId":5,"status":"LIVE","balls":$balls,"batterMatchPlayerId":501}"""

    /**
     * The full load reply: the live state at the given version, canScore true, the match, and
     * lineups with one away player 501, which is why players ends up with a single key.
     */
    private fun bundle(version: Int) = """{"live":${live(version)},"canScore":true,
        "match":{"matchId":5,"status":"LIVE","ruleCode":"BASEBALL","homeName":"猛虎","awayName":"飞鹰","matchVersion":3,"sides":[]},
        "lineups":{"matchVersion":3,"home":{"slots":[]},"away":{"slots":[]},"jerseyRemapped":[],
            "players":[{"matchPlayerId":501,"sideCode":"AWAY","nameSnapshot":"客一","jerseyNumberSnapshot":"1"}]}}"""

    private fun ok(data: String) = MockResponse().setBody("""{"code":0,"data":$data}""")
    /**
     * HTTP 200 with a non-zero code; MatchRepositoryTest shows the repository raising
     * AppException.Business with that code and message.
     */
    private fun business(code: Int, message: String) = MockResponse().setBody("""{"code":$code,"message":"$message"}""")

    @Before
    fun setUp() {
        // Installed before UserPreferences is built below.
        AndroidKeyStoreStub.install()
        // An unconfined Main starts the view model's coroutines at once, on the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A request like GET /api/v1/matches/5/live gives the key "GET matches/5/live".
                val key = "${request.method} ${request.path!!.removePrefix("/api/v1/")}"
                sent += key to request.body.readUtf8()
                // Only the stream request's header is logged, under the extra key "auth", for the
                // stream test to check.
                if (key == "GET matches/5/live/stream") sent += "auth" to request.getHeader("Authorization").orEmpty()
                return replies[key]?.invoke() ?: MockResponse().setResponseCode(404)
            }
        }
        server.start()
        // Set before any client is built in viewModel, and cleared in tearDown.
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
        prefs = UserPreferences(ApplicationProvider.getApplicationContext())
        // The access token "tok" is what the stream test expects after "Bearer ".
        prefs.saveTokens("tok", "refresh")
        // The default full load at version 10, which every test's first await sees.
        replies["GET matches/5/live"] = { ok(bundle(10)) }
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.shutdown()
        Dispatchers.resetMain()
    }

    private fun viewModel(): LiveViewModel {
        // Any TeamRepository method fails the test, so the flows tested here must never reach it.
        val teams = Proxy.newProxyInstance(TeamRepository::class.java.classLoader, arrayOf(TeamRepository::class.java)) { _, m, _ ->
            error("unexpected ${m.name}")
        } as TeamRepository
        val gson = GsonBuilder().create()
        val client = OkHttpClient()
        val api = RetrofitClient(client, gson).create(MatchApiService::class.java)
        // The saved matchId 5 is what the reply keys are built on.
        return LiveViewModel(
            SavedStateHandle(mapOf("matchId" to 5L)), MatchRepositoryImpl(api), teams,
            EnsureCurrentTeamUseCase(teams, prefs), prefs, LiveSyncManager(prefs, gson, client),
        )
    }

    /**
     * Throws a timeout after ten seconds if no emitted state satisfies done.
     */
    private fun LiveViewModel.await(done: (LiveUiState) -> Boolean) = runBlocking { withTimeout(10_000) { uiState.first(done) } }

    /**
     * Parses the body of the latest request with that key; last throws if none was sent.
     */
    private fun lastBody(key: String) = JsonParser.parseString(sent.last { it.first == key }.second).asJsonObject

    @Test
    fun anActionSendsTheShownStateVersionAndShowsTheAnswer() {
        val vm = viewModel()
        val loaded = vm.await { !it.loading }
        assertEquals(listOf(10L, 501L), listOf(loaded.live!!.stateVersion, loaded.players.keys.single()))
        assertEquals("猛虎" to "飞鹰", loaded.homeName to loaded.awayName)
        assertTrue(loaded.canScore)

        replies["POST matches/5/actions"] = { ok("""{"stateVersion":11,"live":${live(11, balls = 1)}}""") }
        // The action must carry the shown version 10, not the 11 that comes back.
        vm.postPitch("BALL")
        val pitched = vm.await { it.live?.stateVersion == 11L && !it.acting }
        assertEquals(1, pitched.live!!.balls)
        // A positive stamp marks the local write; the last test shows how such a stamp holds off a
        // remote version.
        assertTrue(pitched.lastLocalWriteAt > 0)
        // The first event emitted for the action is Writing.
        assertEquals(LiveEvent.Writing, runBlocking { withTimeout(5_000) { vm.events.first() } })
        val body = lastBody("POST matches/5/actions")
        assertEquals(listOf("10", "PITCH", "BALL"), listOf(body["stateVersion"].asString, body["actionType"].asString, body["payload"].asJsonObject["pitchCode"].asString))
    }

    @Test
    fun failedActionsAreSortedByBusinessCode() {
        val vm = viewModel()
        vm.await { !it.loading }

        // A state conflict fetches the snapshot again and tells the screen once, with no error.
        replies["GET matches/5/live"] = { ok(bundle(12)) }
        // A 30003 reply triggers the refetch set just above, which answers version 12.
        replies["POST matches/5/actions"] = { business(30003, "状态已变化") }
        vm.postPitch("STRIKE")
        // conflictRefreshTick going from 0 to 1 is the single signal to the screen.
        val resynced = vm.await { it.conflictRefreshTick == 1 && !it.acting }
        assertEquals(12L, resynced.live!!.stateVersion)
        assertNull(resynced.errorMessage)

        // A transport failure shows the network text, also as a one-shot event.
        replies["POST matches/5/actions"] = { MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>") }
        // A 502 with an HTML body fails as a transport error, not a business one, so the generic
        // network text is shown.
        vm.postPitch("STRIKE")
        assertEquals(AppException.NETWORK_MESSAGE, vm.await { it.errorMessage != null && !it.acting }.errorMessage)
        assertEquals(LiveEvent.Error(AppException.NETWORK_MESSAGE), runBlocking { withTimeout(5_000) { vm.events.first { it is LiveEvent.Error } } })

        // No scoring right: entry denied with the server's message.
        replies["POST matches/5/actions"] = { business(30013, "无记分权限") }
        vm.postPitch("STRIKE")
        // 30013 sets entryDenied and keeps the server's own message as the error text.
        assertEquals("无记分权限", vm.await { it.entryDenied }.errorMessage)

        // The team's access revoked: read-only summary.
        replies["GET matches/5/live/summary"] = { ok("""{"stateVersion":12,"matchId":5,"status":"LIVE","homeScore":2,"awayScore":1}""") }
        replies["POST matches/5/actions"] = { business(30014, "已撤销") }
        // 30014 switches to summary mode, which loads live/summary; its scores, 2 to 1, replace
        // the live state.
        vm.postPitch("STRIKE")
        val summary = vm.await { it.summaryMode && it.live?.homeScore == 2 }
        assertEquals(LiveSyncMode.SUMMARY, summary.syncMode)
        assertEquals(1, summary.live!!.awayScore)

        // A match found finished on load is marked finished after the server confirms it.
        replies["GET matches/5/live"] = { business(30004, "比赛已结束") }
        replies["GET matches/5"] = { ok("""{"match":{"matchId":5,"status":"FINISHED","sides":[]}}""") }
        // A fresh view model gets 30004 on its load and FINISHED from GET matches/5, and finished
        // must become true.
        assertTrue(viewModel().await { it.finished }.finished)
    }

    @Test
    fun aStreamPushFetchesWhatChangedSinceTheShownVersion() {
        // Counts stream connections: the first gets three server-sent events, and any reconnect
        // gets a business failure instead of the same events again.
        var streams = 0
        replies["GET matches/5/live/stream"] = {
            if (streams++ == 0) {
                MockResponse().setHeader("Content-Type", "text/event-stream").setBody(
                    "event: connected\ndata: {\"matchId\":5,\"stateVersion\":10,\"status\":\"LIVE\"}\n\n" +
                        "event: heartbeat\ndata: {\"matchId\":5}\n\n" +
                        "event: live_updated\ndata: {\"matchId\":5,\"stateVersion\":12}\n\n",
                )
            } else {
                business(30011, "SSE empty body")
            }
        }
        // The push of version 12 must lead to a request for the changes since the shown version
        // 10.
        replies["GET matches/5/live?sinceVersion=10"] = { ok(bundle(12)) }
        val vm = viewModel()
        vm.await { !it.loading }
        // runSyncLoop does not return by itself, so it gets its own IO scope, and the finally
        // stops it even when the assertion fails.
        val sync = CoroutineScope(Dispatchers.IO).launch { vm.runSyncLoop() }
        try {
            assertEquals(12L, vm.await { it.live?.stateVersion == 12L }.live!!.stateVersion)
        } finally {
            sync.cancel()
        }
        // The stream goes to the API's host (the api.base.url setting) with the session token.
        assertEquals("Bearer tok", sent.first { it.first == "auth" }.second)
        // After reaching 12, no further delta request from 12 was sent before the loop was
        // cancelled.
        assertTrue(sent.none { it.first == "GET matches/5/live?sinceVersion=12" })
    }

    @Test
    fun pollingThatMeetsTheSummaryCodeHandsOverToSummaryPolling() {
        // No stream (404): the sync falls back to polling, whose answer moves the screen to summary.
        replies["GET matches/5/live?sinceVersion=10"] = { business(30014, "已撤销") }
        // The summary reply is a bare live state, with no bundle around it.
        replies["GET matches/5/live/summary"] = { ok("""{"stateVersion":10,"matchId":5,"status":"LIVE","homeScore":2,"awayScore":1}""") }
        val vm = viewModel()
        vm.await { !it.loading }
        val sync = CoroutineScope(Dispatchers.IO).launch { vm.runSyncLoop() }
        try {
            // Checks the sent log every 100 ms, for up to 15 seconds, until a summary request with
            // a query appears.
            val deadline = System.currentTimeMillis() + 15_000
            while (sent.none { it.first.startsWith("GET matches/5/live/summary?") } && System.currentTimeMillis() < deadline) Thread.sleep(100)
        } finally {
            sync.cancel()
        }
        // Exactly one delta poll: after its 30014 answer, the loop asked only for the summary.
        assertEquals(1, sent.count { it.first.startsWith("GET matches/5/live?sinceVersion=") })
        assertTrue(sent.any { it.first.startsWith("GET matches/5/live/summary?") })
    }

    @Test
    fun syncDecisionAndRetryableFailures() {
        val now = 100_000L
        val grace = LiveSyncCoordinator.LOCAL_WRITE_GRACE_MS
        // A viewer that never wrote takes any newer version, and only a newer one.
        assertTrue(LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(10, 11, 0, now))
        assertFalse(LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(10, 10, 0, now))
        assertFalse(LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(12, 11, 0, now))
        // A scorer's own write waits for its answer within the grace window, not after it.
        assertFalse(LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(10, 11, now - grace + 1, now))
        assertTrue(LiveSyncCoordinator.shouldOverrideLocalWriteForRemote(10, 11, now - grace, now))

        // Network errors and timeouts count as retryable; business codes and other exceptions do
        // not.
        assertTrue(isRetryableError(AppException.Network()))
        assertTrue(isRetryableError(SocketTimeoutException("timeout")))
        assertFalse(isRetryableError(AppException.Business(30003, "状态已变化")))
        assertFalse(isRetryableError(IllegalStateException("missing live state")))

        // A timeout maps to the network text, while a business or other exception keeps its own
        // message.
        assertEquals(AppException.NETWORK_MESSAGE, NetworkMessages.liveLoadRuntimeFailure(SocketTimeoutException("timeout")))
        assertEquals("状态已变化", NetworkMessages.liveLoadRuntimeFailure(AppException.Business(30003, "状态已变化")))
        assertEquals("missing live state", NetworkMessages.liveLoadRuntimeFailure(IllegalStateException("missing live state")))
    }
}
