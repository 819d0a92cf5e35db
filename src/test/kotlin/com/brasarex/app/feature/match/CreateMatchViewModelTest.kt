/*
 * Tests CreateMatchViewModel with the real match repository and Retrofit client aimed at a
 * MockWebServer. The team and media repositories are reflection proxies that answer only the
 * methods they are given. setUp installs the keystore stub and stores team 7 with CAPTAIN as the
 * current session, sets api.base.url before the client is created, and waits for the host name so
 * each test starts from a loaded form. Replies are queued in order, so each test enqueues exactly
 * the replies its requests will consume, in sequence.
 */
package com.brasarex.app.feature.match

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.brasarex.app.R
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.media.RemoteImageLoader
import com.brasarex.app.core.network.RetrofitClient
import com.brasarex.app.feature.match.data.MatchApiService
import com.brasarex.app.feature.match.data.MatchRepositoryImpl
import com.brasarex.app.feature.match.presentation.CreateAwayMode
import com.brasarex.app.feature.match.presentation.CreateMatchNameHint
import com.brasarex.app.feature.match.presentation.CreateMatchUiState
import com.brasarex.app.feature.match.presentation.CreateMatchViewModel
import com.brasarex.app.feature.media.domain.MediaRepository
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import com.brasarex.app.feature.team.domain.model.TeamSummary
import com.brasarex.stub.AndroidKeyStoreStub
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The create-match form: its checks before submitting, and the create with its side swap. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CreateMatchViewModelTest {
    /**
     * One server per test instance; it is shut down in tearDown.
     */
    private val server = MockWebServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var prefs: UserPreferences
    private lateinit var vm: CreateMatchViewModel

    /** The host team 7 "猛虎", with no members or scorers; nothing else is asked of the team and media areas. */
    private inline fun <reified T> answering(vararg answers: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers.toMap()[method.name] ?: error("unexpected ${method.name}")
        } as T

    @Before
    fun setUp() {
        AndroidKeyStoreStub.install()
        Dispatchers.setMain(UnconfinedTestDispatcher())
        server.start()
        System.setProperty("api.base.url", server.url("/api/v1/").toString())
        prefs = UserPreferences(context)
        // Stores team 7 with the CAPTAIN role as the current team session before the view model is
        // built.
        runBlocking { prefs.setCurrentTeamSession(7, listOf("CAPTAIN")) }
        val api = RetrofitClient(OkHttpClient(), GsonBuilder().create()).create(MatchApiService::class.java)
        vm = CreateMatchViewModel(
            context,
            MatchRepositoryImpl(api),
            answering<TeamRepository>(
                "getMyTeams" to listOf(MyTeamItem(TeamSummary(teamId = 7, name = "猛虎"), myRoles = listOf("CAPTAIN"))),
                "getMembers" to emptyList<Any>(),
                "getScorers" to emptyList<Any>(),
            ),
            answering<MediaRepository>(),
            prefs,
            RemoteImageLoader(context, ImageLoader(context)),
            SavedStateHandle(mapOf("matchKind" to "OFFICIAL")),
        )
        // homeName reaching the team's name shows the team load has finished.
        await { it.homeName == "猛虎" }
    }

    @After
    fun tearDown() {
        System.clearProperty("api.base.url")
        server.shutdown()
        Dispatchers.resetMain()
    }

    /**
     * first(done) also matches the current state, and the 10-second timeout turns a state that
     * never arrives into a failure instead of a hang.
     */
    private fun await(done: (CreateMatchUiState) -> Boolean): CreateMatchUiState =
        runBlocking { withTimeout(10_000) { vm.uiState.first(done) } }

    /**
     * Wraps the payload in the success envelope with code 0.
     */
    private fun ok(data: String) = server.enqueue(MockResponse().setBody("""{"code":0,"data":$data}"""))

    @Test
    fun theFormIsCheckedInOrderBeforeAnythingIsSent() {
        // A blank host name is the first thing create() flags.
        vm.onHomeNameChange("  ")
        vm.create()
        assertEquals(CreateMatchNameHint.Host, vm.uiState.value.nameHint)

        vm.onHomeNameChange("猛虎")
        // After the swap the host name is set but the opponent name is still blank, so the hint
        // moves to Opponent.
        vm.swapHomeAway()
        vm.create()
        assertEquals(CreateMatchNameHint.Opponent, vm.uiState.value.nameHint)

        vm.swapHomeAway()
        // Linked mode with no team linked gives the linked-required error.
        vm.onAwayModeChange(CreateAwayMode.Linked)
        vm.create()
        assertEquals(context.getString(R.string.match_away_linked_required), vm.uiState.value.errorMessage)

        vm.onAwayModeChange(CreateAwayMode.Virtual)
        // 0 h 0 min is refused as a zero duration.
        vm.onHoursChange(0)
        vm.onMinutesChange(0)
        vm.create()
        assertEquals("时长须大于 0", vm.uiState.value.errorMessage)

        // A date in the future is not accepted; matchDate stays today.
        vm.onMatchDateSelected(LocalDate.now().plusDays(1))
        assertEquals(LocalDate.now(), vm.uiState.value.matchDate)
        // None of the four create() calls reached the server.
        assertEquals(0, server.requestCount)
    }

    @Test
    fun createSendsTheFormAndAFailedSwapIsRetriedWithoutCreatingTwice() {
        vm.onAwayNameChange("飞鹰")
        vm.onHoursChange(1)
        vm.onMinutesChange(30)
        vm.onStartTimeChange(9, 15)
        vm.swapHomeAway()
        // Two replies are queued: the create succeeds with match 55, then the swap gets a 409
        // version conflict.
        ok("""{"match":{"matchId":55,"status":"LINEUP"},"matchVersion":1}""")
        server.enqueue(MockResponse().setResponseCode(409).setBody("""{"code":30002,"message":"比赛版本已变化"}"""))
        vm.create()
        val failed = await { !it.submitting && it.errorMessage != null }
        // The error joins the swap-failure text and the server's message with a newline.
        assertEquals(context.getString(R.string.match_swap_failed) + "\n比赛版本已变化", failed.errorMessage)
        // The match exists but the swap is still pending, so pendingSwapMatchId is 55 and
        // createdMatchId stays null.
        assertEquals(55L, failed.pendingSwapMatchId)
        assertNull(failed.createdMatchId)

        val body = JsonParser.parseString(server.takeRequest().body.readUtf8()).asJsonObject
        assertEquals(7L, body["hostTeamId"].asLong)
        assertEquals("TIME", body["limitType"].asString)
        // 1 h 30 min = 3600 + 1800 = 5400 seconds.
        assertEquals(5400, body["timeLimitSeconds"].asInt)
        assertEquals("猛虎", body["homeName"].asString)
        assertEquals("飞鹰", body["awayName"].asString)
        // An opponent typed by name, with no linked team, is sent as VIRTUAL_TEAM.
        assertEquals("VIRTUAL_TEAM", body["awaySideSource"].asString)
        // matchKind comes from the SavedStateHandle given in setUp.
        assertEquals("OFFICIAL", body["matchKind"].asString)
        val start = OffsetDateTime.parse(body["scheduledStartAt"].asString)
        // onStartTimeChange(9, 15) on today's date gives a start today at hour 9.
        assertEquals(LocalDate.now() to 9, start.toLocalDate() to start.hour)
        assertEquals("/api/v1/matches/55/lineups/swap-sides", server.takeRequest().path)
        // The draft was saved with limitType TIME even though the create stopped partway.
        assertEquals("TIME", runBlocking { prefs.getCreateMatchDraft() }.limitType)

        // On retry, match 55 is fetched again (version 2) and the swap is retried; no second
        // create is queued.
        ok("""{"match":{"matchId":55,"status":"LINEUP","matchVersion":2,"sides":[{"sideCode":"HOME","sideSource":"HOST"}]}}""")
        ok("""{"matchVersion":3,"home":{"slots":[]},"away":{"slots":[]}}""")
        vm.create()
        assertEquals(55L, await { it.createdMatchId != null }.createdMatchId)
        assertEquals("/api/v1/matches/55", server.takeRequest().path)
        val swap = server.takeRequest()
        assertEquals("/api/v1/matches/55/lineups/swap-sides", swap.path)
        // The retried swap carries version 2 from the reload, not version 1 from the create.
        assertTrue(swap.body.readUtf8().contains("\"matchVersion\":2"))
        // Create, failed swap, reload and swap make four requests, so the match was created only
        // once.
        assertEquals(4, server.requestCount)
    }
}
