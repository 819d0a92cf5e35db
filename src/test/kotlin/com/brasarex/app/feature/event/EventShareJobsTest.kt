/*
 * Runs whole user journeys from MainActivity under Robolectric. The compose rule drives the
 * screens, while AppHarness supplies users, the stubbed backend and launching. Setup data goes
 * straight to the stub through call(), acting as a given user id, and outcomes are checked both on
 * screen and by reading the stub back. The fields create a captain with their own team whenever
 * JUnit builds the class, which is once per test, and tearDown closes the harness. Share links are
 * opened in a separate ActivityScenario with a VIEW intent.
 */
package com.brasarex.app.feature.event

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.AppHarness
import com.brasarex.app.MainActivity
import com.brasarex.app.appComposeRule
import com.brasarex.app.clickText
import com.brasarex.app.hasNoText
import com.brasarex.app.typeInto
import com.brasarex.app.waitForText
import com.brasarex.app.waitOrShow
import com.brasarex.stub.createMatchWithLineups
import com.brasarex.stub.finishLiveMatch
import com.brasarex.stub.postLiveAction
import com.brasarex.stub.signUp
import com.google.gson.JsonObject
import java.time.OffsetDateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The event and share jobs, each from the app's start (MainActivity) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class EventShareJobsTest {
    @get:Rule
    val rule = appComposeRule()

    private val app = AppHarness()
    private val team = app.userWithTeam("captain", "企鹅队", "队长")
    /**
     * The harness user's teamId is nullable; `!!` fails at construction if no team was made.
     */
    private val teamId = team.teamId!!

    @After
    fun tearDown() = app.close()

    /**
     * Casts the stub's reply to a JsonObject, so a reply that is not an object throws here.
     */
    private fun call(userId: Long, method: String, path: String, body: Any? = null): JsonObject =
        app.stub.call(userId, method, path, body).asJsonObject

    /** Clicks [text] after scrolling it into view (the forms are longer than the screen). */
    private fun tap(text: String) = rule.waitForText(text).performScrollTo().performClick()

    /** An OPEN event of the team that members can still sign up for. */
    private fun openEvent(): Long {
        // Start is two days out with the deadline one day before it, so signups are still open;
        // nanos are dropped so toString gives whole seconds.
        val start = OffsetDateTime.now().plusDays(2).withNano(0)
        return call(
            team.userId, "POST", "teams/$teamId/events",
            mapOf("title" to "周日训练赛", "eventType" to "TRAINING", "startAt" to start.toString(),
                "deadline" to start.minusDays(1).toString(), "venueName" to "城北球场"),
        )["eventId"].asLong
    }

    /** A user who joined the team with [jersey]: applied with the join code, approved by the captain. */
    private fun member(name: String, jersey: String): Long {
        // A null teamName gives a user with no team of their own, who then joins the captain's
        // team below.
        val id = app.userWithTeam(name, teamName = null, displayName = name).userId
        val code = call(team.userId, "GET", "teams/$teamId")["team"].asJsonObject["joinCode"].asString
        val application = call(id, "POST", "teams/$teamId/join-applications", mapOf("code" to code))["application"].asJsonObject
        // The applicationId element is interpolated as a JSON number, which prints as its plain
        // digits in the path.
        call(team.userId, "POST", "teams/$teamId/join-applications/${application["applicationId"]}/approve", mapOf("jerseyNumber" to jersey))
        return id
    }

    private fun eventStatus(eventId: Long): String = call(team.userId, "GET", "events/$eventId")["status"].asString

    @Test
    fun createAnEventAfterTheEmptyTitleIsRefusedThenItsBoardOpens() {
        app.returningUser("captain")
        app.launch()
        rule.clickText("发起报名")
        // The form opens with a prefilled title, found here by that text; clearing it makes the
        // first publish fail the empty-title check.
        rule.waitForText("周日训练赛").performTextClearance()
        tap("发布活动")
        rule.waitForText("请填写标题")

        rule.typeInto("活动名称", "周三夜训")
        rule.typeInto("地点", "城北球场")
        tap("发布活动")
        rule.waitForText("发布成功")
        rule.clickText("关闭")

        // Closing the success dialog lands on the new event's board.
        rule.waitForText("报名详情")
        rule.waitForText("周三夜训")
        // single() also proves that the refused first publish created no event.
        val event = call(team.userId, "GET", "teams/$teamId/events")["items"].asJsonArray.single().asJsonObject
        assertEquals("城北球场", event["venueName"].asString)
    }

    @Test
    fun theCaptainConfirmsTwoSignupsAndTheNewMatchOpensInItsLineup() {
        val eventId = openEvent()
        // the members answer in the mini program
        app.stub.signUp(eventId, member("zhang", "7"))
        app.stub.signUp(eventId, member("liwei", "12"))
        app.returningUser("captain")
        app.launch()
        rule.clickText("查看报名")
        rule.waitForText("#12 liwei")
        // The confirm button's label carries the count of selected signups, which is 2 here.
        tap("确认名单（2）")
        rule.clickText("确认")

        rule.waitForText("本场到场 2 人")
        // After confirming, the app leaves the board for the new match.
        rule.waitOrShow("the board left") { rule.hasNoText("报名详情") }
        assertEquals("ROSTER_CONFIRMED", eventStatus(eventId))
        // back shows the board as confirmed, with no second confirmation offered
        rule.onNodeWithContentDescription("返回").performClick()
        rule.waitForText("名单已确认")
        rule.waitForText("查看阵容")
        // The confirm button with its count is gone, so the roster cannot be confirmed a second
        // time.
        assertTrue(rule.hasNoText("确认名单（2）"))
    }

    @Test
    fun theCaptainCancelsAnEvent() {
        val eventId = openEvent()
        app.returningUser("captain")
        app.launch()
        rule.clickText("查看报名")
        tap("取消活动")
        rule.waitForText("取消活动？")
        // Once the dialog is open, the same text sits on both the board button and the dialog
        // button; the last matching node is clicked as the dialog's confirm.
        rule.onAllNodesWithText("取消活动").fetchSemanticsNodes().size.let { rule.onAllNodesWithText("取消活动")[it - 1].performClick() }

        // After the cancel, the app is back where a new event can be started.
        rule.waitForText("发起报名")
        assertEquals("CANCELLED", eventStatus(eventId))
    }

    @Test
    fun matchAndBoardShareLinksOpenInTheViewer() {
        // Nine more members join before the match with lineups is created.
        app.addMembers(team, *Array(9) { "队员${it + 1}" })
        val matchId = app.stub.createMatchWithLineups(teamId, team.userId)
        // a home run each: the visitors' leadoff, three strikeouts, then the home leadoff (the captain)
        listOf("HR", "K", "K", "K", "HR").forEach { app.stub.postLiveAction(matchId, team.userId, "PA_RESULT", mapOf("resultCode" to it)) }
        app.stub.finishLiveMatch(matchId, team.userId)
        // Posts a share-links request as the captain and returns its shareUrl.
        fun link(body: Map<String, Any>) = call(team.userId, "POST", "share-links", body)["shareUrl"].asString
        app.returningUser("captain")

        // use closes this scenario after its checks, so the second link opens in a fresh activity.
        openLink(link(mapOf("linkType" to "MATCH_REPLAY", "matchId" to matchId))).use {
            // One home run per side gives the score 1 : 1.
            rule.waitForText("1 : 1")
            rule.waitForText("打击数据")
            rule.waitForText("1局下")
            // Two home-run entries appear, one for each side's leadoff.
            assertEquals(2, rule.onAllNodes(hasText("本垒打")).fetchSemanticsNodes().size)
        }
        openLink(link(mapOf("linkType" to "TEAM_BATTING_BOARD", "teamId" to teamId, "kind" to "OFFICIAL"))).use {
            rule.waitForText("打击率")
            rule.waitForText("队长")
        }
    }

    /** Opens [url] in the app, as a tapped link does. */
    private fun openLink(url: String): ActivityScenario<MainActivity> = ActivityScenario.launch(
        Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(ApplicationProvider.getApplicationContext(), MainActivity::class.java),
    )
}
