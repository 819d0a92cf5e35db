/*
 * Drives the live scoring screen end to end under Robolectric. Each test seeds a team and a
 * started match through app.stub, signs in through AppHarness, opens the match from the LIVE card,
 * then taps controls and reads back the stub's live state. Actions go through act, which records
 * the stub's stateVersion before a tap and waits for it to rise and for an expected text, so every
 * assertion reads state the server has already taken. startedMatch must run before openLive or
 * live, since both read the team and matchId it sets.
 */
package com.brasarex.app.feature.match

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.brasarex.app.AppHarness
import com.brasarex.app.R
import com.brasarex.app.Seeded
import com.brasarex.app.appComposeRule
import com.brasarex.app.clickText
import com.brasarex.app.hasNoText
import com.brasarex.app.str
import com.brasarex.app.waitForText
import com.brasarex.app.waitOrShow
import com.brasarex.stub.createMatchWithLineups
import com.brasarex.stub.postLiveAction
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The live scoring jobs, each from the app's start (MainActivity, the matches tab's LIVE card)
 * against the API stand-in, on a started match of a team of nine whose lineups the stand-in set:
 * the virtual away side (客队1…客队9, jerseys 1…9) bats first.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveJobsTest {
    @get:Rule
    val rule = appComposeRule()

    private val app = AppHarness()
    private lateinit var team: Seeded
    /**
     * Stays zero until startedMatch stores the stub's id; every stub call and the first-load wait
     * build their paths from it.
     */
    private var matchId = 0L

    @After
    fun tearDown() = app.close()

    private fun startedMatch() {
        team = app.userWithTeam("lee")
        app.addMembers(team, "赵一", "钱二", "孙三", "李四", "周五", "吴六", "郑七", "王八", "冯九")
        // The team id is asserted non-null and the captain's user id creates the match, so the
        // captain "lee" is the scorer in every test.
        matchId = app.stub.createMatchWithLineups(team.teamId!!, team.userId)
    }

    /** Starts the app as [username] and opens the match from the matches tab's LIVE card. */
    private fun openLive(username: String) {
        app.returningUser(username)
        app.launch()
        rule.clickText(str(R.string.match_action_live))
        // The short top-of-first label shows once the live screen has rendered inning 1.
        rule.waitForText(str(R.string.live_half_top_short, 1))
        // The screen's own first load may answer after the stream's; a later action waits for it,
        // or that older snapshot would be shown over the action's.
        rule.waitOrShow("the live screen's first load") { "GET /api/v1/matches/$matchId/live" in app.stub.answered }
        // A short pause and an idle wait let the answered first load reach the screen before any
        // action reads stateVersion.
        Thread.sleep(200)
        rule.waitForIdle()
    }

    /** The stand-in's live state of the match. */
    private fun live(): JsonObject = app.stub.call(team.userId, "GET", "matches/$matchId/live").asJsonObject["live"].asJsonObject

    /**
     * Yields the player id on the named base, or null when the key is missing or holds JSON null,
     * so an empty base compares like an absent one.
     */
    private fun base(name: String): Long? = live()["bases"].asJsonObject[name]?.takeUnless { it.isJsonNull }?.asLong

    /**
     * Expected batter label for a batting order n: name 客队n and jersey n, matching the seeded away
     * lineup.
     */
    private fun batterLine(order: Int) = str(R.string.live_batter_format, order, "客队$order", "$order")

    /** Taps the first clickable [text], scrolled into view first (the live body scrolls). */
    private fun tap(text: String) {
        rule.waitOrShow("a button \"$text\"") { rule.onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        val node = rule.onAllNodes(hasText(text) and hasClickAction())[0]
        // Scrolling throws for a node outside a scrollable container; runCatching drops that and
        // the click still happens.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    /** Taps [text] and waits until the stand-in took the action and the screen shows [then]. */
    private fun act(text: String, then: String) {
        // Read before the tap so the wait below knows the server took this action; the text alone
        // could match a state shown earlier.
        val version = live()["stateVersion"].asLong
        tap(text)
        rule.waitOrShow("the action \"$text\" on the stand-in") { live()["stateVersion"].asLong > version }
        rule.waitForText(then)
    }

    @Test
    fun halfInningWalkSingleDoublePlayThenTheHalfChanges() {
        startedMatch()
        openLive("lee")
        rule.waitForText(batterLine(1))
        tap(str(R.string.live_mode_pro))
        val ball = str(R.string.live_pitch_ball)
        // Three balls move the count text (balls, strikes, outs) through 1-0-0, 2-0-0 and 3-0-0.
        for (balls in 1..3) act(ball, str(R.string.live_bso, balls, 0, 0))
        // The fourth ball walks batter 1, so the screen moves on to batting order 2.
        act(ball, batterLine(2))
        // battingOrders maps order "1" to a player id, and that id must now sit on first.
        assertEquals("the walk puts the first batter on first", live()["battingOrders"].asJsonObject["1"].asLong, base("first"))

        tap(str(R.string.live_hit_title))
        act(str(R.string.live_pa_single), batterLine(3))
        // Both runner ids are kept so the double-play check below can show neither is still on
        // base.
        val walked = base("second")
        val singled = base("first")

        tap(str(R.string.live_more_title))
        tap(str(R.string.live_more_dp))
        // Both runners, "一垒" then "二垒", are picked before the double play is confirmed.
        tap("一垒")
        tap("二垒")
        act(str(R.string.live_dp_confirm), batterLine(4))
        // Two outs from zero: both runners are retired, and the next check has the batter on
        // first.
        assertEquals(2, live()["outs"].asInt)
        assertTrue("both runners are out, the batter is on first", base("second") == null && base("first") !in setOf(walked, singled, null))

        val strike = str(R.string.live_pitch_strike)
        // With two outs, strikes run the count 0-1-2 and 0-2-2, and the third strike is the third
        // out.
        act(strike, str(R.string.live_bso, 0, 1, 2))
        act(strike, str(R.string.live_bso, 0, 2, 2))
        // The third out ends the half, so the label switches to the bottom of the first.
        act(strike, str(R.string.live_half_bottom_short, 1))
        val state = live()
        assertEquals("BOTTOM", state["currentHalf"].asString)
        assertEquals(0, state["outs"].asInt)
        // Every base is empty after the change of sides.
        assertTrue(state["bases"].asJsonObject.entrySet().all { it.value.isJsonNull })
        rule.waitForText(str(R.string.live_bso, 0, 0, 0))
    }

    @Test
    fun stealThenUndo() {
        startedMatch()
        openLive("lee")
        // A walk in the default mode, without the pro toggle, puts batter 1 on first.
        act(str(R.string.live_pa_walk), batterLine(2))
        val runner = base("first")

        tap(str(R.string.live_steal_title))
        tap("一垒")
        tap(str(R.string.live_steal_base_2))
        // The undo bar then names the last event, "盗垒成功".
        act(str(R.string.live_steal_confirm), str(R.string.match_undo_last, "盗垒成功"))
        assertEquals(runner, base("second"))
        assertEquals(null, base("first"))

        // Undo drops the steal, so the bar falls back to the walk and the runner is back on first.
        act(str(R.string.live_undo), str(R.string.match_undo_last, "客队1 四坏球"))
        assertEquals(runner, base("first"))
        assertEquals(null, base("second"))
    }

    @Test
    fun finishLeadsToTheResult() {
        startedMatch()
        openLive("lee")
        act(str(R.string.live_pa_walk), batterLine(2))
        tap(str(R.string.live_finish))
        // FINISHED on the stub proves the finish tap reached the server before the result screen
        // is checked.
        rule.waitOrShow("the match finished on the stand-in") {
            app.stub.call(team.userId, "GET", "matches/$matchId").asJsonObject["match"].asJsonObject["status"].asString == "FINISHED"
        }
        rule.waitForText(str(R.string.result_title))
        assertTrue("the live screen is left", rule.hasNoText(str(R.string.live_finish)))
    }

    @Test
    fun aViewerSeesTheLiveStateWithoutControls() {
        startedMatch()
        // A second user, made with teamName null; below she joins the captain's team by its join
        // code and the captain's approval.
        val viewer = app.userWithTeam("mia", teamName = null, displayName = "Mia").userId
        val code = app.stub.call(team.userId, "GET", "teams/${team.teamId}").asJsonObject["team"].asJsonObject["joinCode"].asString
        val application = app.stub.call(viewer, "POST", "teams/${team.teamId}/join-applications", mapOf("code" to code)).asJsonObject["application"].asJsonObject
        app.stub.call(team.userId, "POST", "teams/${team.teamId}/join-applications/${application["applicationId"]}/approve", mapOf("jerseyNumber" to "30"))
        // The captain posts one ball before mia opens the screen, so her first load must show the
        // count 1-0-0.
        app.stub.postLiveAction(matchId, team.userId, "PITCH", mapOf("pitchCode" to "BALL"))

        openLive("mia")
        rule.waitForText(str(R.string.live_bso, 1, 0, 0))
        rule.waitForText(batterLine(1))
        // The scorer goes on; the viewer's screen follows.
        app.stub.postLiveAction(matchId, team.userId, "PA_RESULT", mapOf("resultCode" to "SINGLE"))
        rule.waitForText(batterLine(2))
        rule.waitForText(str(R.string.live_log_title))
        // None of these control texts may appear for a viewer.
        listOf(R.string.live_pa_walk, R.string.live_pa_strikeout, R.string.live_pitch_ball, R.string.live_hit_title, R.string.live_undo, R.string.live_finish, R.string.live_more_title, R.string.live_mode_pro)
            .forEach { assertTrue("no control \"${str(it)}\" for a viewer", rule.hasNoText(str(it))) }
    }
}
