/*
 * Runs the match flows other than live scoring through the real UI under Robolectric: creating a
 * match and filling both lineups, reading and deleting a finished result, sharing the result
 * poster, and cancelling a match from the list. Each test seeds users, members and matches through
 * AppHarness and app.stub, launches the app as a returning user, and drives Compose nodes.
 * Outcomes are checked through the stub's API or the screen's texts. tap, pickInMenu and fillSlots
 * handle the lineup editor's scrolling lists and pop-up menus, and containsInOrder matches
 * consecutive runs of screen texts.
 */
package com.brasarex.app.feature.match

import android.content.Context
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.AppHarness
import com.brasarex.app.R
import com.brasarex.app.Seeded
import com.brasarex.app.appComposeRule
import com.brasarex.app.clickText
import com.brasarex.app.feature.stats.galleryNames
import com.brasarex.app.hasNoText
import com.brasarex.app.screenTexts
import com.brasarex.app.str
import com.brasarex.app.typeInto
import com.brasarex.app.waitForText
import com.brasarex.app.waitOrShow
import com.brasarex.stub.createMatchWithLineups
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

/** The match jobs except live scoring, each from MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchJobsTest {
    @get:Rule
    val compose = appComposeRule()
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /**
     * Nine names for a nine-player batting order; the create test picks all of them into the
     * roster.
     */
    private val roster = listOf("赵一", "钱二", "孙三", "李四", "周五", "吴六", "郑七", "冯八", "陈九")
    /**
     * Position labels in slot order, zipped with the players by index; zip stops at the shorter
     * list, so nine of each fill nine slots.
     */
    private val positions = listOf("投手", "捕手", "一垒", "二垒", "三垒", "游击", "左外", "中外", "右外")

    /** A signed-in captain of 猛虎队 with the nine roster members, the app started on the matches tab. */
    private fun captainWithRoster(): Seeded {
        val seeded = app.userWithTeam("wangchen")
        app.addMembers(seeded, *roster.toTypedArray())
        app.returningUser("wangchen")
        app.launch()
        return seeded
    }

    /**
     * Lists the team's matches with one status through the stub; the create test waits for exactly
     * one LIVE entry.
     */
    private fun matches(seeded: Seeded, status: String): List<JsonObject> =
        app.stub.call(seeded.userId, "GET", "matches", query = mapOf("teamId" to "${seeded.teamId}", "status" to status))
            .asJsonObject["items"].asJsonArray.map { it.asJsonObject }

    /** Picks [text] in the open drop-down menu. */
    private fun pickInMenu(text: String) {
        // Only nodes under a popup match, so a label with the same text elsewhere on the screen is
        // not clicked; with substring matching, an item whose text contains more than [text] still
        // counts.
        val item = hasText(text, substring = true) and hasClickAction() and hasAnyAncestor(isPopup())
        compose.waitOrShow("\"$text\" in the menu") { compose.onAllNodes(item).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(item)[0].performClick()
    }

    /** Taps the first clickable node showing [text], after scrolling the lists (lineup, sheet) to it. */
    private fun tap(text: String) {
        val target = hasText(text) and hasClickAction()
        // Waits for any scrollable list, not for the target, which may still be off screen.
        compose.waitOrShow("\"$text\"") { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        // Each scrollable node in turn tries to scroll to the target; those without it throw, and
        // runCatching skips them.
        compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().indices.forEach { i ->
            runCatching { compose.onAllNodes(hasScrollToNodeAction())[i].performScrollToNode(target) }
        }
        compose.onAllNodes(target)[0].performClick()
    }

    /** Fills the shown side's nine batting slots with [players], in order, at the nine positions (DH off). */
    private fun fillSlots(players: List<String>) {
        // onNode requires exactly one toggleable node; one click sets DH off, so the batting order
        // takes nine slots.
        compose.onNode(isToggleable()).performClick()
        players.zip(positions).forEach { (player, position) ->
            tap(str(R.string.lineup_template_pick_player))
            // Opens the player picker of the next empty slot, then picks the name from its menu.
            pickInMenu(player)
            tap(str(R.string.lineup_template_pick_position))
            pickInMenu(position)
        }
    }

    @Test
    fun createAMatchThenFillTheLineupsThenStartIt() {
        val seeded = captainWithRoster()
        compose.clickText(str(R.string.match_create_official))
        // Waits until the host team's name appears in an editable field of the form.
        compose.waitOrShow("the team's own name in the form") { compose.onAllNodes(hasText("猛虎队") and hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.typeInto(str(R.string.match_field_opponent), "飞鹰队")
        // The submit button is scrolled into view first, since the form can extend past the
        // screen.
        compose.onNode(hasText(str(R.string.match_create_submit)) and hasClickAction()).performScrollTo().performClick()

        compose.clickText(str(R.string.lineup_roster_pick))
        roster.forEach { tap(it) }
        compose.clickText(str(R.string.lineup_roster_done))
        // The roster count text must then show 9 present.
        compose.waitForText(str(R.string.lineup_roster_count_present, roster.size))
        fillSlots(roster)
        // Switches to the opponent side, whose menu is expected to list 飞鹰队1 to 飞鹰队9.
        compose.clickText("飞鹰队")
        fillSlots((1..9).map { "飞鹰队$it" })

        compose.clickText(str(R.string.lineup_start))
        // Starting is checked on the stub, not on screen: exactly one of the team's matches must
        // be LIVE.
        compose.waitOrShow("the match live on the stand-in") { matches(seeded, "LIVE").size == 1 }
    }

    private fun status(seeded: Seeded, matchId: Long): String =
        app.stub.call(seeded.userId, "GET", "matches/$matchId").asJsonObject["match"].asJsonObject["status"].asString

    /** A captain's team with [roster], a match played on the stand-in and finished, opened from the history tab. */
    private fun openPlayedResult(): Pair<Seeded, Long> {
        val seeded = app.userWithTeam("wangchen")
        app.addMembers(seeded, *roster.toTypedArray())
        // playedMatch returns the id of the finished match that the history tab's result action
        // opens.
        val matchId = app.playedMatch(seeded)
        app.returningUser("wangchen")
        app.launch()
        compose.clickText(str(R.string.matches_tab_history))
        compose.clickText(str(R.string.match_action_result))
        compose.waitForText(str(R.string.result_title))
        return seeded to matchId
    }

    @Test
    fun aFinishedMatchShowsTheLineScoreAndTheBattingLinesOfItsPlays() {
        // Only the screen matters here, so the returned team and id are dropped.
        openPlayedResult()
        // The top of the first: a strikeout, a single, a two-run home run, two outs. The line score
        // rows (inning 1, R, H, E): the host at home scored nothing, the visitors 2 runs on 2 hits.
        compose.waitOrShow("the line score") { compose.screenTexts().containsInOrder("1", "R", "H", "E", "0", "0", "0", "0", "2", "2", "2", "0") }
        // The visitors' batting lines (order, name, AVG, AB, H, RBI, R, SB, OBP), below the host's.
        compose.onAllNodes(hasScrollToNodeAction())[1].performScrollToNode(hasText("客队3", substring = true))
        // Read after scrolling the second scrollable node until 客队3 is shown, so rows up to batter
        // 3 are on screen.
        val texts = compose.screenTexts()
        // Batter 1 struck out: 1 AB, 0 H, so AVG and OBP are .000.
        assertTrue(texts.joinToString("|"), texts.containsInOrder("1", "客队1 #1", ".000", "1", "0", "0", "0", "0", ".000"))
        // Batter 2 singled and scored: 1 for 1 with 1 run, so AVG and OBP are 1.000.
        assertTrue(texts.joinToString("|"), texts.containsInOrder("2", "客队2 #2", "1.000", "1", "1", "0", "1", "0", "1.000"))
        // Batter 3 hit the two-run home run: 1 for 1, 2 RBI and 1 run.
        assertTrue(texts.joinToString("|"), texts.containsInOrder("3", "客队3 #3", "1.000", "1", "1", "2", "1", "0", "1.000"))
    }

    @Test
    fun deleteAFinishedMatchFromItsResult() {
        val (seeded, matchId) = openPlayedResult()
        // The delete control is found by its match_cancel content description, not by a text.
        val delete = hasContentDescription(str(R.string.match_cancel))
        compose.waitOrShow("the delete action") { compose.onAllNodes(delete).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(delete).performClick()
        compose.clickText(str(R.string.action_confirm))
        compose.waitForText(str(R.string.matches_title))
        // Deleting a finished match leaves it CANCELLED on the server.
        assertEquals("CANCELLED", status(seeded, matchId))
    }

    @Test
    fun savingThePosterAddsAGalleryEntryAndAMissingMessengerIsSaid() {
        openPlayedResult()
        compose.clickText(str(R.string.stats_action_share_match))
        compose.clickText(str(R.string.result_share_wechat))
        // With no messenger app present, the share attempt shows the missing-app message.
        compose.waitForText(str(R.string.result_share_wechat_missing))
        compose.clickText(str(R.string.stats_action_share_match))
        compose.clickText(str(R.string.result_share_save))
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Saving may take a while, so this wait gets 60 seconds; the entry's name starts with
        // sg-result-.
        compose.waitOrShow("the poster in the gallery", 60_000) { galleryNames(context).any { it.startsWith("sg-result-") } }
    }

    @Test
    fun cancelAMatchFromTheList() {
        val seeded = app.userWithTeam("wangchen")
        app.addMembers(seeded, *roster.toTypedArray())
        // start = false leaves the match unstarted, so its card offers the lineup action.
        val matchId = app.stub.createMatchWithLineups(seeded.teamId!!, seeded.userId, start = false)
        app.returningUser("wangchen")
        app.launch()
        compose.waitForText(str(R.string.match_action_lineup))
        compose.onNodeWithContentDescription(str(R.string.match_cancel)).performClick()
        compose.clickText(str(R.string.action_confirm))
        // The card's lineup action disappearing shows that the list dropped the match.
        compose.waitOrShow("the card gone") { compose.hasNoText(str(R.string.match_action_lineup)) }
        assertEquals("CANCELLED", status(seeded, matchId))
    }
}

/** Whether [items] occur in this list one right after another. */
private fun List<String>.containsInOrder(vararg items: String): Boolean =
    windowed(items.size).any { it == items.toList() }
