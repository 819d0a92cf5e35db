/*
 * Drives each stats ViewModel against the real team, match and share repositories, using a
 * MockWebServer whose dispatcher answers from a path-keyed route map and records every request it
 * receives. setUp builds one Retrofit client on the server's URL, stores a user profile for user 7
 * and routes a single team with id 1, which ensureTeam finds unless a test overrides the
 * teams/mine route. Each test fills routes before building a ViewModel, then polls its StateFlow
 * with awaitState while idling the main looper. Some tests also read requests to check which query
 * parameters a call carried.
 */
package com.brasarex.app.feature.stats

import android.content.Context
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.feature.match.data.MatchApiService
import com.brasarex.app.feature.match.data.MatchRepositoryImpl
import com.brasarex.app.feature.share.data.ShareApiService
import com.brasarex.app.feature.share.data.ShareRepositoryImpl
import com.brasarex.app.feature.stats.presentation.StatsBoardViewModel
import com.brasarex.app.feature.stats.presentation.StatsMeMatchViewModel
import com.brasarex.app.feature.stats.presentation.StatsReplayViewModel
import com.brasarex.app.feature.stats.presentation.StatsSheetViewModel
import com.brasarex.app.feature.stats.presentation.StatsTeamViewModel
import com.brasarex.app.feature.stats.presentation.StatsViewModel
import com.brasarex.app.feature.team.data.TeamApiService
import com.brasarex.app.feature.team.data.TeamRepositoryImpl
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import com.brasarex.stub.AndroidKeyStoreStub
import com.google.gson.GsonBuilder
import java.time.LocalDate
import java.time.YearMonth
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The stats ViewModels on the real repositories, against MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StatsViewModelsTest {
    private val server = MockWebServer()
    /** Response bodies by path (query left out; %KIND% echoes the kind asked for); "teams/mine" has one team. */
    private val routes = mutableMapOf<String, String>()
    /**
     * The server thread appends to this list while the test thread reads it, and a copy-on-write
     * list allows both; the replay test's own dispatcher appends to it too.
     */
    private val requests = CopyOnWriteArrayList<RecordedRequest>()
    private lateinit var prefs: UserPreferences
    private lateinit var teams: TeamRepositoryImpl
    private lateinit var matches: MatchRepositoryImpl
    private lateinit var shares: ShareRepositoryImpl
    private lateinit var ensureTeam: EnsureCurrentTeamUseCase

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                // The route key is the encoded path without the API prefix, so query strings never
                // take part in matching: a request for matches with any query hits
                // routes["matches"].
                val path = request.requestUrl!!.encodedPath.removePrefix("/api/v1/")
                // Any path with no route gets HTTP 500, which the tests use to make an optional
                // call fail, as me/stats does in the first test.
                val body = routes[path] ?: return MockResponse().setResponseCode(500)
                val kind = request.requestUrl!!.queryParameter("kind").orEmpty()
                // The kind is the request's kind query value, or empty when it is absent, and the
                // body is wrapped in a success envelope with code 0; for example, a route
                // containing %KIND% answers TRAINING when the request asked for kind=TRAINING.
                return MockResponse().setBody("""{"code":0,"message":"ok","data":${body.replace("%KIND%", kind)}}""")
            }
        }
        server.start()
        // The base URL is published as a system property before RetrofitClient is built below, and
        // tearDown clears it again.
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
        val retrofit = RetrofitClient(OkHttpClient(), GsonBuilder().create())
        prefs = UserPreferences(ApplicationProvider.getApplicationContext())
        // User 7 is the player the result fixtures tag with userId 7, and it is the currentUserId
        // the team-stats test expects.
        runBlocking { prefs.saveUserProfile(userId = 7, displayName = "林远") }
        teams = TeamRepositoryImpl(retrofit.create(TeamApiService::class.java))
        matches = MatchRepositoryImpl(retrofit.create(MatchApiService::class.java))
        shares = ShareRepositoryImpl(retrofit.create(ShareApiService::class.java))
        ensureTeam = EnsureCurrentTeamUseCase(teams, prefs)
        // Default membership is one team, id 1, with the user as captain; every teams/{id} route
        // in the tests uses this id.
        routes["teams/mine"] = """{"items":[{"team":{"teamId":1,"name":"企鹅队"},"myRoles":["CAPTAIN"]}]}"""
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.shutdown()
    }

    /** Runs the main looper until the state meets [done]. */
    private fun <T> StateFlow<T>.awaitState(done: (T) -> Boolean): T {
        // Polls against a 10 s deadline. Each pass runs the work queued on the main looper, then
        // sleeps 5 ms so the OkHttp threads can answer. If the predicate never holds, check throws
        // IllegalStateException carrying the last state.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(value)) {
            check(System.currentTimeMillis() < deadline) { "state stuck at $value" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return value
    }

    /**
     * Builds a new Coil ImageLoader wrapped in RemoteImageLoader, which the replay and sheet
     * ViewModels take in their constructors.
     */
    private fun images() = ApplicationProvider.getApplicationContext<Context>().let { RemoteImageLoader(it, ImageLoader(it)) }

    /**
     * Builds a FINISHED match row. A null endedAt or startedAt is written as the JSON literal
     * null, not as a quoted string, so summary(41, null, start) yields "endedAt":null next to a
     * quoted startedAt.
     */
    private fun summary(id: Long, endedAt: String?, startedAt: String? = null, rule: String = "SLOWPITCH") =
        """{"matchId":$id,"status":"FINISHED","ruleCode":"$rule","homeName":"企鹅队","awayName":"昼虎队",""" +
            """"endedAt":${endedAt?.let { "\"$it\"" }},"startedAt":${startedAt?.let { "\"$it\"" }}}"""

    /**
     * Builds a finished result with two HOME players, where only userId 7's h varies. With
     * awayTeamId null, the home side carries teamId 1 and the away teamId is null; otherwise home
     * is 5 and away is the given id, so passing 1 puts the user's team on the AWAY side.
     */
    private fun result(id: Long, h: Int, awayTeamId: Long? = null) =
        """{"match":{"matchId":$id,"status":"FINISHED","homeName":"企鹅队","awayName":"南港","sides":[""" +
            """{"sideCode":"HOME","teamId":${if (awayTeamId == null) 1 else 5}},{"sideCode":"AWAY","teamId":$awayTeamId}]},""" +
            """"players":[{"matchPlayerId":501,"sideCode":"HOME","nameSnapshot":"李明","userId":8,"ab":3,"h":0},""" +
            """{"matchPlayerId":502,"sideCode":"HOME","nameSnapshot":"林远","userId":7,"ab":4,"h":$h,"rbi":1}]}"""

    @Test
    fun statsTabListsFinishedMatchesNewestFirstOnTheNewestDayAndItsCalendarStopsAtThisMonth() {
        // Match 41 has no end time, only a start that falls between the other two end times.
        // Expecting 42, 41, 40 therefore checks both that the start is used when the end is null
        // and that the list is newest first.
        routes["matches"] = """{"items":[${summary(40, "2026-08-20T12:00:00Z")},""" +
            """${summary(42, "2026-09-01T12:00:00Z")},${summary(41, null, "2026-08-25T12:00:00Z")}]}"""
        // teams/1/me/stats is not routed: its failure leaves the card empty and the list shown.
        val vm = StatsViewModel(matches, teams, ensureTeam)
        // The tab is loaded by an explicit refresh(), whereas the board and team ViewModels below
        // are awaited right after construction.
        vm.refresh()
        val state = vm.uiState.awaitState { !it.loading }
        assertTrue(state.hasTeam)
        assertEquals(listOf(42L, 41L, 40L), state.finished.map { it.matchId })
        // The selected day is the end day of match 42, the newest match.
        assertEquals("2026-09-01", state.selectedDayKey)
        assertNull(state.myStats)
        assertNull(state.errorMessage)

        vm.openCalendar()
        // Opening the calendar shows the month of the selected day.
        assertEquals(YearMonth.of(2026, 9), vm.uiState.value.calendarMonth)
        // Picking a day two months back closes the calendar, and reopening it shows that day's
        // month.
        vm.selectDay(LocalDate.now().minusMonths(2).toString())
        assertFalse(vm.uiState.value.calendarOpen)
        vm.openCalendar()
        assertEquals(YearMonth.now().minusMonths(2), vm.uiState.value.calendarMonth)
        // Starting two months back, two nextMonth calls reach the current month; the expected
        // value after five calls shows the three extra calls leave it there.
        repeat(5) { vm.nextMonth() }
        assertEquals(YearMonth.now(), vm.uiState.value.calendarMonth)
    }

    @Test
    fun withoutATeamTheTabAndTheScreensAskForOne() {
        // An empty membership list means ensureTeam finds no team for any of the three ViewModels
        // below.
        routes["teams/mine"] = """{"items":[]}"""
        val tab = StatsViewModel(matches, teams, ensureTeam).also { it.refresh() }
        assertFalse(tab.uiState.awaitState { !it.loading }.hasTeam)
        val board = StatsBoardViewModel(teams, matches, ensureTeam, shares)
        // The board and team screens load on construction and both report the same join-or-create
        // prompt as errorMessage.
        assertEquals("请先加入或创建球队", board.uiState.awaitState { !it.loading }.errorMessage)
        val team = StatsTeamViewModel(teams, ensureTeam, prefs)
        assertEquals("请先加入或创建球队", team.uiState.awaitState { !it.loading }.errorMessage)
    }

    @Test
    fun boardTakesTheNewestRuleAndReloadsForTheOtherKind() {
        // The newest finished match (42) is SLOWPITCH while the older one is BASEBALL, so the
        // expected ruleCode has to come from the latest match.
        routes["matches"] = """{"items":[${summary(40, "2026-08-20T12:00:00Z", rule = "BASEBALL")},""" +
            """${summary(42, "2026-09-01T12:00:00Z", rule = "SLOWPITCH")}]}"""
        // %KIND% echoes the kind the request asked for, so the kind in the state can be compared
        // with the kind actually sent.
        routes["teams/1/batting-board"] = """{"teamId":1,"teamName":"企鹅队","kind":"%KIND%","items":[{"userId":7,"name":"林远","ab":4,"h":2}]}"""
        val vm = StatsBoardViewModel(teams, matches, ensureTeam, shares)
        val official = vm.uiState.awaitState { !it.loading }
        assertEquals("SLOWPITCH", official.ruleCode)
        assertEquals("OFFICIAL", official.kind)

        // The kind is passed in lower case, yet both the query and the state are expected as
        // TRAINING.
        vm.setKind("training")
        val training = vm.uiState.awaitState { !it.loading && it.board != null }
        assertEquals("TRAINING", training.kind)
        // requests keeps every call in arrival order, so last() picks the reload rather than the
        // first OFFICIAL request.
        val lastBoardCall = requests.last { it.path!!.contains("batting-board") }
        assertEquals("TRAINING", lastBoardCall.requestUrl!!.queryParameter("kind"))
    }

    @Test
    fun teamStatsOrdersRowsByJerseySumsTheTeamAndMarksTheUser() {
        // The jerseys are "22", absent and " 9 ". Expecting users 7, 8, 9 puts the padded 9 ahead
        // of 22, which a plain string comparison of the trimmed numbers would not do, and puts the
        // row without a jersey last.
        routes["teams/1/batting-board"] = """{"teamId":1,"teamName":"企鹅队","items":[""" +
            """{"userId":8,"name":"李明","jerseyNumber":"22","ab":10,"h":3},{"userId":9,"name":"无号","ab":5,"h":2},""" +
            """{"userId":7,"name":"林远","jerseyNumber":" 9 ","ab":5,"h":2}]}"""
        routes["teams/1/pitching-board"] = """{"teamId":1,"items":[""" +
            """{"userId":8,"name":"李明","jerseyNumber":"22","outs":20,"so":5},""" +
            """{"userId":7,"name":"林远","jerseyNumber":"9","outs":15,"so":4}]}"""
        val state = StatsTeamViewModel(teams, ensureTeam, prefs).uiState.awaitState { !it.loading }
        assertEquals(listOf(7L, 8L, 9L), state.rows.map { it.userId })
        assertEquals(3, state.summary!!.batterCount)
        // The average is the sum of h over the sum of ab: (3+2+2)/(10+5+5) = 7/20, expected as
        // .350 with three decimals and no leading zero.
        assertEquals(".350", state.summary!!.teamAvg)
        assertEquals(7, state.summary!!.totalHits)
        assertEquals(listOf(7L, 8L), state.pitchRows.map { it.userId })
        // The two rows give 20+15 = 35 outs, expected as 11.2: eleven groups of three outs with 2
        // left over.
        assertEquals("11.2", state.pitchSummary!!.teamIp)
        assertEquals(9, state.pitchSummary!!.totalSo)
        // This value comes from the profile saved in setUp.
        assertEquals(7L, state.currentUserId)
        assertEquals("企鹅队", state.teamName)
    }

    @Test
    fun myMatchOpensTheLastMatchPlayedAndSwitchesToAnother() {
        routes["matches"] = """{"items":[${summary(41, "2026-08-25T12:00:00Z")},${summary(42, "2026-09-01T12:00:00Z")}]}"""
        // me/stats names 41 as the last match even though 42 ended later, and the screen is
        // expected to open 41.
        routes["teams/1/me/stats"] = """{"teamId":1,"teamName":"企鹅队","empty":false,"lastMatch":{"matchId":41}}"""
        routes["matches/41/result"] = result(41, h = 1)
        routes["matches/42/result"] = result(42, h = 3)
        // A matchId of 0 in SavedStateHandle makes the screen fall back to lastMatch instead of a
        // given match.
        val vm = StatsMeMatchViewModel(SavedStateHandle(mapOf("matchId" to 0L)), teams, matches, ensureTeam, prefs)
        val last = vm.uiState.awaitState { !it.loading && it.match != null }
        assertEquals(41L, last.matchId)
        assertEquals(1, last.match!!.myBox!!.h)
        // The match list is newest first, the reverse of the route order.
        assertEquals(listOf(42L, 41L), last.matches.map { it.matchId })

        // Match 99 is neither listed nor routed, so its result request would get 500; the wait
        // below passes only once 42 is both selected and loaded.
        vm.selectMatch(99)
        vm.selectMatch(42)
        val switched = vm.uiState.awaitState { it.matchId == 42L && it.match?.matchId == 42L }
        assertEquals(3, switched.match!!.myBox!!.h)
        assertEquals("林远", switched.match!!.myBox!!.name)
    }

    @Test
    fun replayReadsEveryPageOfEventsWithoutUndoneAndSystemOnes() {
        routes["matches"] = """{"items":[${summary(42, "2026-09-01T12:00:00Z")}]}"""
        routes["matches/42/result"] = result(42, h = 1)
        // The first page holds exactly 200 events: event 1 is MATCH_STARTED, event 5 is undone,
        // and the rest are PITCH.
        val firstPage = (1..200).joinToString(",") { no ->
            val type = if (no == 1) "MATCH_STARTED" else "PITCH"
            """{"eventNo":$no,"eventType":"$type","undone":${no == 5},"inning":1,"half":"TOP"}"""
        }
        // The next page arrives in descending order, with 202 before 201.
        val secondPage = """{"eventNo":202,"eventType":"INNING_ENDED","inning":1,"half":"TOP"},""" +
            """{"eventNo":201,"eventType":"PA_RESULT","inning":1,"half":"TOP"}"""
        server.dispatcher = object : Dispatcher() {
            // This initializer runs while the object is built, before the assignment completes, so
            // base holds setUp's dispatcher and every path other than events still goes through
            // routes.
            val base = server.dispatcher
            override fun dispatch(request: RecordedRequest): MockResponse {
                if (!request.path!!.contains("/events")) return base.dispatch(request)
                requests += request
                // Only afterEventNo=200 gets the second page; any other events request, including
                // the first, gets page one.
                val items = if (request.requestUrl!!.queryParameter("afterEventNo") == "200") secondPage else firstPage
                return MockResponse().setBody("""{"code":0,"data":{"items":[$items]}}""")
            }
        }
        val vm = StatsReplayViewModel(
            SavedStateHandle(mapOf("matchId" to 0L)), matches, ensureTeam, shares,
            images(),
        )
        val state = vm.uiState.awaitState { !it.loading && it.result != null }
        // 200 events from page one, minus events 1 and 5, plus 2 from page two, gives 200.
        assertEquals(200, state.events.size)
        // The events from page two are expected in ascending eventNo order.
        assertEquals(listOf(201L, 202L), state.events.takeLast(2).map { it.eventNo })
        assertTrue(state.events.none { it.eventNo == 1L || it.eventNo == 5L })
    }

    @Test
    fun sheetFootNamesTheSideTheUsersTeamPlayed() {
        routes["matches"] = """{"items":[${summary(42, "2026-09-01T12:00:00Z")}]}"""
        // awayTeamId = 1 puts team 1, the user's team, on the AWAY side, so the expected team name
        // is the away team's name.
        routes["matches/42/result"] = result(42, h = 1, awayTeamId = 1)
        val vm = StatsSheetViewModel(
            SavedStateHandle(mapOf("matchId" to 42L)), matches, ensureTeam, shares,
            images(),
        )
        assertEquals("南港", vm.uiState.awaitState { it.result != null }.teamName)
    }
}
