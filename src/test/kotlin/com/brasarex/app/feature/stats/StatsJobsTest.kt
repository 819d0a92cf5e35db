package com.brasarex.app.feature.stats

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.AppHarness
import com.brasarex.app.MainActivity
import com.brasarex.app.R
import com.brasarex.app.appComposeRule
import com.brasarex.app.hasNoText
import com.brasarex.app.screenTexts
import com.brasarex.app.waitForText
import com.brasarex.stub.createMatchWithLineups
import com.brasarex.stub.finishLiveMatch
import com.brasarex.stub.postLiveAction
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The stats jobs, from the app's start against the stand-in, after the stand-in has played two
 * short matches of the user's team (企鹅队 against a virtual side). The user, the captain, bats
 * first: out yesterday, a home run today; 队员1, batting second, singles in both. The away side
 * goes down in order in both innings it bats.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h1400dp")
class StatsJobsTest {
    @get:Rule
    val rule = appComposeRule()

    private lateinit var app: AppHarness
    private lateinit var scenario: ActivityScenario<MainActivity>
    private var today = 0L
    private val ctx get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private fun s(id: Int, vararg args: Any) = ctx.getString(id, *args)

    @Before
    fun setUp() {
        app = AppHarness()
        val stub = app.stub
        val seeded = app.userWithTeam("lin", "企鹅队", "林远")
        app.addMembers(seeded, *Array(9) { "队员${it + 1}" })
        val me = seeded.userId
        val team = seeded.teamId!!
        val yesterday = playMatch(me, team, mine = "OUT")
        synchronized(stub.lock) {
            stub.matches.matches.getValue(yesterday).endedAt = OffsetDateTime.now().minusDays(1).withNano(0).toString()
        }
        today = playMatch(me, team, mine = "HOME_RUN")
        app.returningUser("lin")
        // The profile a login stored: the me-match poster finds the user's line by this id.
        runBlocking { app.prefs.saveUserProfile(me, "林远", "lin") }
        scenario = app.launch()
        tap(s(R.string.nav_tab_stats))
        rule.waitForText("企鹅队 1 : 0 客队", timeoutMs = WAIT)
    }

    @After
    fun tearDown() = app.close()

    /** Top 1: three outs. Bottom 1: the user ([mine]), 队员1 singles, three outs. Top 2: three outs. */
    private fun playMatch(me: Long, team: Long, mine: String): Long {
        val stub = app.stub
        val id = stub.createMatchWithLineups(team, me)
        fun pa(code: String) = stub.postLiveAction(id, me, "PA_RESULT", mapOf("resultCode" to code))
        repeat(3) { pa("OUT") }
        pa(mine)
        pa("SINGLE")
        repeat(6) { pa("OUT") }
        stub.finishLiveMatch(id, me)
        return id
    }

    /** Waits for [text], scrolls it into view where it sits in a scrolling list, and clicks it. */
    private fun tap(text: String) {
        rule.waitForText(text, timeoutMs = WAIT)
        rule.onAllNodes(hasText(text) and hasClickAction())[0].apply { runCatching { performScrollTo() } }.performClick()
    }

    private fun texts(): List<String> { rule.waitForIdle(); return rule.screenTexts() }

    @Test
    fun boardSortsByEachKey() {
        tap(s(R.string.stats_board_title))
        rule.waitForText(s(R.string.stats_board_rank_one), timeoutMs = WAIT)
        // The name right after the lead card's label is the first of the sorted board.
        fun leader() = texts().dropWhile { it != s(R.string.stats_board_rank_one) }.first { it == "林远" || it == "队员1" }
        assertEquals("队员1", leader())
        tap(s(R.string.stats_board_sort_h)); assertEquals("队员1", leader())
        tap(s(R.string.stats_board_sort_rbi)); assertEquals("林远", leader())
        tap(s(R.string.stats_board_sort_hr)); assertEquals("林远", leader())
        assertTrue(texts().contains(s(R.string.stats_board_meta_hr, 2, 1)))
        tap("AVG"); assertEquals("队员1", leader())
        // 队员1 singled in both at-bats: a perfect average.
        assertTrue(texts().contains("1.000"))
    }

    @Test
    fun teamStatsOnBothTabs() {
        tap(s(R.string.stats_team_title))
        rule.waitForText(s(R.string.stats_team_summary, 5, ".300", 3), timeoutMs = WAIT)
        assertTrue(texts().containsAll(listOf("队员1", "林远")))
        tap(s(R.string.stats_team_tab_pitching))
        rule.waitForText(s(R.string.stats_team_pitch_summary, 1, "4.0", 0), timeoutMs = WAIT)
    }

    @Test
    fun careerThenMySeason() {
        tap(s(R.string.stats_career_title))
        rule.waitForText(s(R.string.stats_career_hits, 1), timeoutMs = WAIT)
        assertTrue(texts().contains(s(R.string.stats_career_games, 2)))
        tap("企鹅队")
        rule.waitForText(s(R.string.stats_me_season_kicker, "企鹅队"), timeoutMs = WAIT)
        assertTrue(texts().containsAll(listOf(".500", s(R.string.stats_me_games, 2))))
    }

    @Test
    fun myMatchThenAnotherMatch() {
        tap(s(R.string.stats_me_match_title))
        rule.waitForText(s(R.string.stats_me_line), timeoutMs = WAIT)
        // The box line reads AB, H, R, RBI, BB, SB, AVG, each label before its value.
        fun hits() = texts().dropWhile { it != s(R.string.stats_me_line) }.let { it[it.indexOf("H") + 1] }
        assertEquals("1", hits())
        tap(s(R.string.stats_swap_match))
        tap("0-0")
        rule.waitUntil(WAIT) { hits() == "0" }
    }

    @Test
    fun replayFilteredByInning() {
        tap(s(R.string.stats_replay))
        rule.waitForText(s(R.string.stats_replay_all), timeoutMs = WAIT)
        assertTrue(texts().containsAll(listOf(s(R.string.result_play_half_bottom, 1), s(R.string.result_play_half_top, 2))))
        tap("2")
        rule.waitUntil(WAIT) { rule.hasNoText(s(R.string.result_play_half_bottom, 1)) }
        assertTrue(texts().contains(s(R.string.result_play_half_top, 2)))
    }

    @Test
    fun sheetNamesTheUsersTeam() {
        tap(s(R.string.stats_sheet))
        rule.waitForText(s(R.string.stats_sheet_foot, "企鹅队"), timeoutMs = WAIT)
        assertTrue(texts().containsAll(listOf("林远 · 本垒打", "队员1")))
    }

    @Test
    fun scorecardChartForBothSides() {
        tap(s(R.string.stats_scorecard))
        rule.waitForText("林远", timeoutMs = WAIT)
        assertTrue(rule.hasNoText("客队1"))
        tap("客队")
        rule.waitForText("客队1", timeoutMs = WAIT)
        assertTrue(rule.hasNoText("林远"))
    }

    @Test
    fun savingThePosterGivesAGalleryEntry() {
        tap(s(R.string.stats_sheet))
        rule.waitForText(s(R.string.stats_sheet_foot, "企鹅队"), timeoutMs = WAIT)
        // Robolectric draws a window only when asked; the phone draws the poster (and records its
        // layer) before anyone can press save.
        lateinit var view: View
        scenario.onActivity { view = it.window.decorView }
        rule.runOnUiThread { view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))) }
        tap(s(R.string.stats_sheet_save))
        rule.waitForText(s(R.string.stats_sheet_saved), timeoutMs = WAIT)
        assertEquals(listOf("sg-sheet-$today.jpg"), galleryNames(ctx))
    }

    @Test
    fun shareLinkReachesTheChooser() {
        tap(s(R.string.stats_sheet))
        rule.waitForText(s(R.string.stats_sheet_foot, "企鹅队"), timeoutMs = WAIT)
        rule.onNodeWithContentDescription(s(R.string.share_action)).performClick()
        rule.waitForText(s(R.string.share_created), timeoutMs = WAIT)
        var chooser: Intent? = null
        scenario.onActivity { chooser = shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        val text = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith(s(R.string.share_text_sheet, app.stub.baseUrl.removeSuffix("api/v1/"))))
    }

    private companion object {
        const val WAIT = 30_000L
    }
}

