/*
 * Checks MatchRepositoryImpl over the real RetrofitClient and a MockWebServer queue: the field
 * names each request sends, how {code, data} replies unwrap into models, which reads are cached
 * and which writes drop those caches, and how non-zero codes surface as AppException.Business.
 * Replies are queued with ok in request order and read back in the same order with takeRequest, so
 * each ok must come before the call it answers and each sentBody after it. The base url property
 * is set before the repository is built and cleared afterwards.
 */
package com.brasarex.app.feature.match

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.feature.match.data.MatchApiService
import com.brasarex.app.feature.match.data.MatchRepositoryImpl
import com.brasarex.app.feature.match.domain.model.CreateMatchParams
import com.brasarex.app.feature.match.domain.model.LineupSlot
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.UpdateMatchParams
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** MatchRepositoryImpl on the app's Retrofit stack against MockWebServer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MatchRepositoryTest {
    private val server = MockWebServer()
    private lateinit var repo: MatchRepositoryImpl

    @Before
    fun setUp() {
        server.start()
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
        // The repository is built after the property is set, so its Retrofit client aims at this
        // server.
        repo = MatchRepositoryImpl(RetrofitClient(OkHttpClient(), GsonBuilder().create()).create(MatchApiService::class.java))
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.shutdown()
    }

    /**
     * Queues one successful reply; MockWebServer answers requests in queue order.
     */
    private fun ok(data: String) = server.enqueue(MockResponse().setBody("""{"code":0,"data":$data}"""))

    /**
     * Takes the next recorded request, blocking until one arrives, and parses its body as JSON.
     */
    private fun sentBody(): JsonObject = JsonParser.parseString(server.takeRequest().body.readUtf8()).asJsonObject

    private val summary = """{"matchId":1,"status":"LIVE","homeName":"猛虎","matchVersion":3}"""

    @Test
    fun requestsCarryTheServersNamesAndRepliesUnwrapIntoTheModels() = runBlocking {
        ok("""{"items":[$summary],"total":1,"page":1,"pageSize":50}""")
        assertEquals("猛虎", repo.listMatches(7, "LIVE").single().homeName)
        // page 1 and pageSize 50 are added by the repository when the caller passes neither.
        assertEquals("/api/v1/matches?teamId=7&status=LIVE&page=1&pageSize=50", server.takeRequest().path)

        ok("""{"stateVersion":42,"live":{"stateVersion":42,"matchId":1,"status":"LIVE","batterMatchPlayerId":504,"defense":{"HOME":{"P":610}}}}""")
        // Sends state version 41; the reply's live state maps defense HOME.P 610 into
        // defenseByPosition["P"].
        val live = repo.postPitch(1, 41, "STRIKE", PitchZone(0.5f, 0.6f, inZone = true, suggestion = "STRIKE"))
        assertEquals(504L, live.batterMatchPlayerId)
        assertEquals(610L, live.defenseByPosition["P"])
        val action = sentBody()
        assertEquals(41L, action["stateVersion"].asLong)
        assertEquals("PITCH", action["actionType"].asString)
        assertEquals("STRIKE", action["payload"].asJsonObject["pitchCode"].asString)
        // The zone's inZone flag travels under the name "in".
        assertEquals(true, action["payload"].asJsonObject["zone"].asJsonObject["in"].asBoolean)

        ok(
            """{"matchVersion":5,"home":{"slots":[{"battingOrder":1,"fieldingPosition":"SS","matchPlayerId":501}],
               "bench":[{"matchPlayerId":520}]},"away":{"slots":[]},
               "players":[{"matchPlayerId":501,"sideCode":"HOME","membershipId":12,"nameSnapshot":"王","jerseyNumberSnapshot":"7"},
                          {"matchPlayerId":520,"sideCode":"HOME","nameSnapshot":"李"}]}""",
        )
        // Slots go out with membershipId and bench entries with matchPlayerId; the reply's players
        // fill in matchPlayerId 501, name and jersey.
        val lineups = repo.putLineups(1, 4, listOf(LineupSlot(1, "SS", membershipId = 12)), emptyList(), homeBench = listOf(LineupSlot(null, "", matchPlayerId = 520)))
        assertEquals(LineupSlot(1, "SS", 12, 501, "王", "7"), lineups.homeSlots.single())
        assertEquals("李", lineups.homeBench.single().displayName)
        val put = sentBody()
        assertEquals(4L, put["matchVersion"].asLong)
        assertEquals(12L, put["home"].asJsonObject["slots"].asJsonArray[0].asJsonObject["membershipId"].asLong)
        assertEquals(520L, put["home"].asJsonObject["bench"].asJsonArray[0].asJsonObject["matchPlayerId"].asLong)

        ok("""{"matchId":1,"status":"CANCELLED"}""")
        repo.cancelMatch(1)
        // cancelMatch sends an empty JSON object as its body.
        assertEquals("{}", server.takeRequest().body.readUtf8())
    }

    @Test
    fun cachesServeUntilTheyExpireOrAWriteDropsThem() = runBlocking {
        // Three replies are queued, and only calls that miss the cache use one.
        repeat(3) { ok("""{"items":[$summary]}""") }
        repo.listMatches(7, "LIVE")
        repo.listMatches(7, "LIVE")
        // The second identical call is answered from the cache.
        assertEquals(1, server.requestCount)
        repo.listMatches(7, "LIVE", forceRefresh = true)
        assertEquals(2, server.requestCount)
        // After nine seconds on the shadow clock the list is fetched again, so the cached entry
        // lasts less than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(9))
        repo.listMatches(7, "LIVE")
        assertEquals(3, server.requestCount)
        ok("""{"match":$summary,"matchVersion":1}""")
        repo.createMatch(CreateMatchParams(hostTeamId = 7, ruleCode = "BASEBALL"))
        ok("""{"items":[$summary]}""")
        repo.listMatches(7, "LIVE")
        // createMatch drops the list cache: create is request 4 and the next list is request 5.
        assertEquals(5, server.requestCount)

        val result = """{"match":{"matchId":1,"status":"FINISHED","sides":[]},"lineScores":[{"inning":2,"homeRuns":1},{"inning":1,"awayRuns":2}]}"""
        ok(result)
        // The line scores come back sorted by inning, although the reply lists inning 2 first.
        assertEquals(listOf(1, 2), repo.getResult(1).lineScores.map { it.inning })
        repo.getResult(1)
        // The second getResult is answered from the cache, so the count stays at 6.
        assertEquals(6, server.requestCount)
        ok("""{"matchId":1,"status":"FINISHED","matchVersion":6}""")
        assertEquals(6L, repo.finish(1, 40).matchVersion)
        ok(result)
        repo.getResult(1)
        // finish drops the cached result: finish is request 7 and the next getResult is request 8.
        assertEquals(8, server.requestCount)

        ok("""{"match":{"matchId":1,"status":"LINEUP","awayName":"旧","sides":[]},"matchVersion":3}""")
        repo.getMatch(1)
        ok("""{"match":{"matchId":1,"status":"LINEUP","awayName":"新","sides":[]},"matchVersion":4}""")
        assertEquals(4L, repo.updateMatch(1, UpdateMatchParams(3, awayName = "新")).matchVersion)
        assertEquals("新", repo.getMatch(1).awayName)
        // getMatch is 9 and updateMatch is 10; the next getMatch is answered from the cache with
        // the updated awayName "新".
        assertEquals(10, server.requestCount)
    }

    @Test
    fun versionConflictsReachTheCaller() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"code":30002,"message":"比赛版本已变化"}"""))
        // A 200 reply with code 30002 throws AppException.Business carrying both the code and the
        // message.
        val stale = runCatching { repo.addTempPlayer(1, 3, "AWAY", "客串", "99") }.exceptionOrNull() as AppException.Business
        assertEquals(30002, stale.code)
        assertEquals("比赛版本已变化", stale.message)
        val body = sentBody()
        assertEquals("客串", body["nameSnapshot"].asString)
        assertEquals(3L, body["matchVersion"].asLong)

        // The business code is still read from a 409 body.
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"code":30003,"message":"状态已变化"}"""))
        val conflict = runCatching { repo.undo(1, 41) }.exceptionOrNull() as AppException.Business
        assertEquals(30003, conflict.code)
        // An undo with no target sends no targetEventNo field.
        assertNull(sentBody()["targetEventNo"])
    }
}
