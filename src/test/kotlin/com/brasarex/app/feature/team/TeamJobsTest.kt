/*
 * Walks each team job through the real UI, starting from MainActivity, while AppHarness seeds
 * accounts and teams and answers the app's API calls. Helpers send requests to that same backend
 * through app.stub to set up state (join codes, applications, roles) and to read it back for
 * assertions. This lets a test change data behind the screen mid-flow, as the 20012 and 10012
 * conflict tests do. Each test seeds users first, then opens the team tab signed in as one of
 * them, on an 800dp-tall screen.
 */
package com.brasarex.app.feature.team

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.brasarex.app.AppHarness
import com.brasarex.app.MainActivity
import com.brasarex.app.Seeded
import com.brasarex.app.appComposeRule
import com.brasarex.app.clickText
import com.brasarex.app.hasNoText
import com.brasarex.app.waitForText
import com.brasarex.app.waitOrShow
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/** The team jobs, each from the app's start (MainActivity) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class TeamJobsTest {
    @get:Rule
    val rule = appComposeRule()

    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /** An active account without a team, named [name] (its display name capitalised). */
    private fun user(name: String): Long = app.userWithTeam(name, teamName = null, displayName = name.replaceFirstChar { it.uppercase() }).userId

    /** A team 企鹅队 captained by [name], with unbound roster rows of jerseys 1, 2, … */
    private fun captain(name: String, vararg roster: String): Seeded =
        app.userWithTeam(name, teamName = "企鹅队", displayName = name.replaceFirstChar { it.uppercase() }).also { if (roster.isNotEmpty()) app.addMembers(it, *roster) }

    /**
     * Sends a request as userId directly to app.stub, without the UI, and returns the response as
     * a JSON object.
     */
    private fun call(userId: Long, method: String, path: String, body: Any? = null): JsonObject =
        app.stub.call(userId, method, path, body).asJsonObject

    /**
     * Reads the current join code from the team detail, asking as its captain.
     */
    private fun joinCode(team: Seeded): String = call(team.userId, "GET", "teams/${team.teamId}")["team"].asJsonObject["joinCode"].asString

    /** [member] applies with the team's join code and the captain approves them with [jersey]. */
    private fun join(team: Seeded, member: Long, jersey: String) {
        val application = call(member, "POST", "teams/${team.teamId}/join-applications", mapOf("code" to joinCode(team)))["application"].asJsonObject
        // applicationId is spliced in with JsonElement.toString(), which prints a number bare,
        // giving a path of the form join-applications/{id}/approve.
        call(team.userId, "POST", "teams/${team.teamId}/join-applications/${application["applicationId"]}/approve", mapOf("jerseyNumber" to jersey))
    }

    /** Roster name → roles, as the stand-in holds them. */
    private fun roles(userId: Long, teamId: Long?) =
        call(userId, "GET", "teams/$teamId/members")["items"].asJsonArray.associate { it.asJsonObject["rosterName"].asString to it.asJsonObject["roles"].toString() }

    /** Starts the app signed in as [username] and opens the team tab. */
    private fun openTeamTab(username: String): ActivityScenario<MainActivity> {
        app.returningUser(username)
        return app.launch().also { rule.clickText("球队") }
    }

    /**
     * Text fields are addressed by their order in the semantics tree, so with two rows, index 2
     * and index 3 are the second row's name and jersey.
     */
    private fun type(index: Int, text: String) = rule.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    private fun back() = rule.onNodeWithContentDescription("返回").performClick()

    @Test
    fun createATeamThenTheHomeShowsIt() {
        user("ann")
        openTeamTab("ann")
        rule.waitForText("你还没有加入球队")
        // This label is clicked twice: first on the empty team home to open the form, then as the
        // form's submit button.
        rule.clickText("创建球队")
        // The name is padded with spaces, while the heading waited for is the plain name.
        type(0, "  企鹅队  ")
        rule.clickText("创建球队")
        rule.waitForText("企鹅队")
        rule.waitForText("队务管理")
    }

    @Test
    fun joinWithACodeThenTheCaptainApprovesAndTheRosterShowsTheMember() {
        val team = captain("cap")
        user("bob")
        val bobs = openTeamTab("bob")
        rule.clickText("加入球队")
        type(0, joinCode(team))
        rule.clickText("查找球队")
        rule.waitForText("企鹅队")
        type(1, "7")
        rule.clickText("提交申请")
        // Submitting only files an application, so the applicant still has no team.
        rule.waitForText("你还没有加入球队")

        // Later, the captain on this phone (the app's caches of Bob's session have run out).
        bobs.close()
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        openTeamTab("cap")
        rule.clickText("队务管理")
        // The single application waits for review.
        rule.waitForText("1 条待审核")
        rule.clickText("入队审核")
        rule.clickText("作为新队员加入")
        rule.clickText("通过")
        rule.waitForText("暂无待审核的申请")
        back()
        back()
        rule.clickText("球队名单")
        // Each roster row reads jersey, two spaces, then display name, and the username bob shows
        // capitalised.
        rule.waitForText("7  Bob")
    }

    @Test
    fun addMembersInBatchPutsTheServersRowErrorOnItsRow() {
        captain("cap")
        openTeamTab("cap")
        rule.clickText("球队名单")
        rule.waitForText("已绑定：Cap")
        rule.onNodeWithContentDescription("添加队员").performClick()
        type(0, "张三")
        type(1, "7")
        rule.onNodeWithContentDescription("添加一行").performClick()
        type(2, "李四")
        type(3, "7")
        // Both rows ask for jersey 7, so the server rejects one row.
        rule.clickText("添加")

        val error = rule.waitForText("背号7已被占用")
        assertTrue(rule.onAllNodesWithText("第2行", substring = true).fetchSemanticsNodes().isEmpty())
        val row2 = rule.onAllNodes(hasSetTextAction())[2].fetchSemanticsNode().boundsInRoot
        // The server's row error is expected below the second row's fields (index 2 is its name
        // field), and its text has no row-number prefix.
        assertTrue(error.fetchSemanticsNode().boundsInRoot.top > row2.bottom)

        // Only the second row's jersey changes before the resubmit.
        type(3, "8")
        rule.clickText("添加")
        rule.waitForText("7  张三")
        rule.waitForText("8  李四")
    }

    @Test
    fun editAMember() {
        captain("cap", "张三")
        openTeamTab("cap")
        rule.clickText("球队名单")
        rule.clickText("1  张三")
        rule.waitForText("编辑队员")
        type(0, "张小三")
        type(1, "17")
        // Several nodes carry this label, and the last of them is clicked.
        rule.onAllNodesWithText("伤停").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.clickText("保存")
        rule.waitForText("17  张小三")
        rule.waitForText("伤停")
        // The captain has no number and is renamed without giving one.
        rule.clickText("-  Cap")
        rule.waitForText("编辑队员")
        type(0, "队长")
        rule.clickText("保存")
        // A member without a number shows a dash where the jersey would be.
        rule.waitForText("-  队长")
    }

    @Test
    fun setTheViceCaptainAndAdminsThen20012ShowsItsMessage() {
        val team = captain("cap")
        val bob = user("bob")
        val cat = user("cat")
        join(team, bob, "7")
        join(team, cat, "8")
        openTeamTab("cap")
        rule.clickText("队务管理")
        rule.clickText("管理团队")
        rule.clickText("#7 Bob")
        rule.onAllNodesWithText("管理员")[0].performClick()
        rule.clickText("#8 Cat")
        rule.clickText("保存")
        // The summary names the vice captain and counts one admin.
        rule.waitForText("副队长 Bob · 管理员 1 人")

        // Cat leaves the team while the captain edits again: the save is refused with 20012.
        rule.clickText("管理团队")
        rule.waitForText("#8 Cat")
        call(cat, "POST", "teams/${team.teamId}/leave")
        rule.clickText("保存")
        rule.waitForText("管理人员已被他人修改，已刷新为最新数据")
        // The refreshed list has to drop the member who left.
        rule.waitUntil(5_000) { rule.hasNoText("#8 Cat") }
        // The refused save changed nothing, so Bob keeps only VICE_CAPTAIN.
        assertEquals("[\"VICE_CAPTAIN\"]", roles(team.userId, team.teamId)["Bob"])

        // Taking Bob's role away asks first, naming him as the one who loses it.
        rule.clickText("不设置")
        rule.clickText("保存")
        rule.waitForText("以下成员将失去管理权限：Bob。确认保存？")
        rule.clickText("确认")
        // waitOrShow polls the backend until Bob's roles read as the empty text [].
        rule.waitOrShow("Bob without a role") { roles(team.userId, team.teamId)["Bob"] == "[]" }
    }

    @Test
    fun transferTheCaptain() {
        val team = captain("cap")
        val bob = user("bob")
        join(team, bob, "7")
        openTeamTab("cap")
        rule.clickText("队务管理")
        rule.clickText("转让队长")
        rule.clickText("Bob")
        rule.clickText("确认转让")
        // After the first click, two clickable nodes carry this label, and the second one
        // confirms.
        rule.onAllNodes(hasText("确认转让") and hasClickAction())[1].performClick()
        rule.waitForText("阵容模板")
        rule.clickText("球队名单")
        rule.waitForText("7  Bob")
        val roles = roles(bob, team.teamId)
        // Roles are read as the new captain; the old captain keeps a roster row but no role.
        assertEquals("[\"CAPTAIN\"]", roles["Bob"])
        assertEquals("[]", roles["Cap"])
    }

    @Test
    fun createEditAndDeleteALineupTemplateWhere10012Reloads() {
        // The roster rows get jerseys 1 and 2, in the order given.
        val team = captain("cap", "张三", "李四")
        openTeamTab("cap")
        rule.clickText("阵容模板")
        rule.waitForText("还没有阵容模板")
        rule.clickText("新建模板")
        rule.clickText("重命名")
        type(0, "周日首发")
        rule.clickText("确定")
        rule.onAllNodesWithText("选择队员")[0].performClick()
        rule.clickText("张三 1")
        rule.onAllNodesWithText("守位")[0].performClick()
        rule.clickText("投手")
        rule.clickText("保存")
        rule.waitForText("模板已保存")
        back()

        rule.clickText("周日首发")
        rule.waitForText("#1 张三")
        rule.clickText("重命名")
        type(0, "周日首发B")
        rule.clickText("确定")
        rule.clickText("保存")
        rule.waitForText("模板已保存")
        back()

        // Someone else saves the template while it is open here: the save gets 10012 and the
        // server's copy is loaded.
        rule.clickText("周日首发B")
        rule.waitForText("#1 张三")
        val path = "teams/${team.teamId}/lineup-templates"
        // Fetches the first template's id, then its current version, so the PUT below passes the
        // version check and bumps the stored version.
        val id = call(team.userId, "GET", path)["templates"].asJsonArray[0].asJsonObject["id"].asLong
        val stored = call(team.userId, "GET", "$path/$id")
        // Renaming the template through the API leaves the open editor holding an out-of-date
        // version.
        call(team.userId, "PUT", "$path/$id", mapOf("version" to stored["version"].asLong, "name" to "服务器版", "slots" to stored["slots"]))
        rule.clickText("重命名")
        type(0, "本地版")
        rule.clickText("确定")
        rule.clickText("保存")
        // The refused save loads the server copy, which is recognised by its new name.
        rule.waitForText("阵容模板已被他人修改，已为你载入最新版本")
        rule.waitForText("服务器版")

        rule.clickText("删除模板")
        rule.clickText("确定")
        rule.waitForText("还没有阵容模板")
        // Deleting through the UI also empties the template list on the server.
        assertTrue(call(team.userId, "GET", path)["templates"].asJsonArray.isEmpty)
    }

    @Test
    fun resetTheJoinCode() {
        val team = captain("cap")
        val old = joinCode(team)
        openTeamTab("cap")
        rule.clickText("队务管理")
        // The management page shows the current code.
        rule.waitForText(old)
        rule.clickText("重置")
        rule.clickText("确定")
        rule.waitForText("邀请码已重置")
        val now = joinCode(team)
        // A reset has to issue a different code, and the page then shows the new one.
        assertNotEquals(old, now)
        rule.waitForText(now)
    }

    @Test
    fun dissolveATeam() {
        val team = captain("cap")
        openTeamTab("cap")
        rule.clickText("队务管理")
        rule.clickText("解散球队")
        rule.clickText("确定")
        rule.waitForText("你还没有加入球队")
        // After dissolving, the captain belongs to no team.
        assertTrue(call(team.userId, "GET", "teams/mine")["items"].asJsonArray.isEmpty)
    }
}
