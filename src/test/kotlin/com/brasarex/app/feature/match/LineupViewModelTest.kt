/*
 * Runs LineupViewModel against a MockWebServer whose dispatcher answers by method and path and
 * records each request body in sent, so the test can check afterwards what was saved. The match 9
 * fixtures give a HOST home side with one pool member and a VIRTUAL_TEAM away side with one
 * player. start is refused startRefusals times with an error code inside an HTTP 200 reply before
 * it succeeds. The test builds the view model itself with a proxy team repository and drives load,
 * placement, a refused start and a retried start in order.
 */
package com.brasarex.app.feature.match

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.feature.match.data.MatchApiService
import com.brasarex.app.feature.match.data.MatchRepositoryImpl
import com.brasarex.app.feature.match.presentation.LineupSide
import com.brasarex.app.feature.match.presentation.LineupUiState
import com.brasarex.app.feature.match.presentation.LineupViewModel
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import com.brasarex.app.feature.team.domain.model.TeamSummary
import com.brasarex.stub.AndroidKeyStoreStub
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The lineup job: load a match, place players, save both sides and start. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LineupViewModelTest {
    private val server = MockWebServer()
    /**
     * Keeps only the latest body per "METHOD path" key, so a later request with the same key
     * overwrites the earlier one.
     */
    private val sent = mutableMapOf<String, String>()
    /**
     * How many start calls are refused before one succeeds; the dispatcher counts it down.
     */
    private var startRefusals = 1

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Dropping the base prefix lets fixtures be keyed as "GET matches/9".
                val key = "${request.method} ${request.path!!.removePrefix("/api/v1/")}"
                sent[key] = request.body.readUtf8()
                // Match and lineups load at version 4 and the PUT replies with 5; a start refusal
                // returns early as HTTP 200 with code 30020, and unknown keys return early with
                // 404.
                val data = when (key) {
                    "GET matches/9" -> """{"match":{"matchId":9,"hostTeamId":7,"status":"LINEUP","ruleCode":"BASEBALL","matchVersion":4,
                        "sides":[{"sideCode":"HOME","sideSource":"HOST","teamId":7,"nameSnapshot":"猛虎"},
                                 {"sideCode":"AWAY","sideSource":"VIRTUAL_TEAM","nameSnapshot":"飞鹰"}]}}"""
                    "GET matches/9/lineups" -> """{"matchVersion":4,"home":{"slots":[]},"away":{"slots":[]},
                        "players":[{"matchPlayerId":801,"sideCode":"AWAY","isVirtual":true,"nameSnapshot":"客一","jerseyNumberSnapshot":"1"}]}"""
                    "GET matches/9/lineup-pool" -> """{"items":[{"membershipId":12,"rosterName":"王","jerseyNumber":"7","preferredFieldingPosition":"游击"}],
                        "homeRosterConfirmed":true,"awaySideSource":"VIRTUAL_TEAM"}"""
                    "PUT matches/9/lineups" -> """{"matchVersion":5,"home":{"slots":[{"battingOrder":1,"fieldingPosition":"SS","membershipId":12}]},"away":{"slots":[]}}"""
                    "POST matches/9/start" -> if (startRefusals-- > 0) return MockResponse().setBody("""{"code":30020,"message":"对方阵容未确认"}""")
                        else """{"live":{"stateVersion":1,"matchId":9,"status":"LIVE"}}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                // Known keys get their payload wrapped in the success envelope with code 0.
                return MockResponse().setBody("""{"code":0,"data":$data}""")
            }
        }
        server.start()
        // Set after start() so the URL carries the server's real port.
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.shutdown()
        Dispatchers.resetMain()
    }

    @Test
    fun loadPlaceSaveAndStart() {
        val prefs = UserPreferences(ApplicationProvider.getApplicationContext())
        // Only getMyTeams is allowed; it returns team 7 with the MATCH_SCORE capability.
        val teams = Proxy.newProxyInstance(TeamRepository::class.java.classLoader, arrayOf(TeamRepository::class.java)) { _, method, _ ->
            check(method.name == "getMyTeams")
            listOf(MyTeamItem(TeamSummary(teamId = 7, name = "猛虎"), capabilities = listOf("MATCH_SCORE")))
        } as TeamRepository
        val api = RetrofitClient(OkHttpClient(), GsonBuilder().create()).create(MatchApiService::class.java)
        // The same proxy serves both the view model and EnsureCurrentTeamUseCase.
        val vm = LineupViewModel(SavedStateHandle(mapOf("matchId" to 9L)), MatchRepositoryImpl(api), teams, EnsureCurrentTeamUseCase(teams, prefs), prefs)
        fun await(done: (LineupUiState) -> Boolean) = runBlocking { withTimeout(10_000) { vm.uiState.first(done) } }

        val loaded = await { !it.loading }
        assertEquals(null, loaded.errorMessage)
        assertEquals("猛虎" to "飞鹰", loaded.homeName to loaded.awayName)
        // With team 7 as the HOST home side and the pool reporting homeRosterConfirmed, all three
        // flags are expected to be true.
        assertTrue(loaded.isHostEditor && loaded.canEditHomeRoster && loaded.homeLineupUnlocked)
        // The lineups reply had no home slots, yet nine are laid out empty.
        assertEquals(9, loaded.homeSlots.size)
        // The pool's position "游击" arrives mapped to "SS".
        assertEquals("SS", loaded.homePool.single().preferredFieldingPosition)
        assertEquals("客一", loaded.awayPool.single().displayName)

        // Slot index 0 becomes battingOrder 1 in the saved body.
        vm.assignCandidate(LineupSide.Home, 0, loaded.homePool.single())
        vm.changeSlotPosition(LineupSide.Home, 0, "SS")
        vm.assignCandidate(LineupSide.Away, 0, loaded.awayPool.single())
        // start() saves both sides first, then asks the server to start.
        vm.start()
        // The server refuses the first start after the save; the version the save returned is kept.
        assertEquals("对方阵容未确认", await { !it.starting && it.errorMessage != null }.errorMessage)
        val put = JsonParser.parseString(sent.getValue("PUT matches/9/lineups")).asJsonObject
        // The first save carries version 4 from the load.
        assertEquals(4L, put["matchVersion"].asLong)
        val home = put["home"].asJsonObject["slots"].asJsonArray.single().asJsonObject
        assertEquals(listOf(1, 12, "SS"), listOf(home["battingOrder"].asInt, home["membershipId"].asInt, home["fieldingPosition"].asString))
        assertEquals(801L, put["away"].asJsonObject["slots"].asJsonArray.single().asJsonObject["matchPlayerId"].asLong)
        // startRefusals is now 0, so this start succeeds.
        vm.start()
        assertTrue(await { it.started || it.errorMessage != null }.started)
        // The second save carries 5, the version the first save returned.
        assertEquals(5L, JsonParser.parseString(sent.getValue("PUT matches/9/lineups")).asJsonObject["matchVersion"].asLong)
        // The start request also carries version 5.
        assertTrue(sent.getValue("POST matches/9/start").contains("\"matchVersion\":5"))
    }
}
