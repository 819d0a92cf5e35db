/*
 * Drives whole me-tab flows through MainActivity on a small xhdpi screen. AppHarness seeds
 * accounts on its stub server, and the tests read the stub's store and the app's prefs to check
 * what each step changed. Most tests enter through openMeTab, which seeds a teamless user, marks
 * the device as signed in and opens the me tab; openAccount then waits for the loaded profile.
 * Robolectric shadows play the platform hand-offs: a registered content Uri answers the photo
 * picker, and a context posing as the WeChat package sends the mini program's reply. Clock-gated
 * refreshes are driven with ShadowSystemClock and lifecycle moves, and each test's harness is
 * closed in tearDown.
 */
package com.brasarex.app.feature.me

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.AppHarness
import com.brasarex.app.MainActivity
import com.brasarex.app.R
import com.brasarex.app.appComposeRule
import com.brasarex.app.clickText
import com.brasarex.app.saveScreenshot
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.str
import com.brasarex.app.typeInto
import com.brasarex.app.waitForText
import com.brasarex.app.waitOrShow
import com.brasarex.app.wxapi.WXEntryActivity
import com.brasarex.stub.loggedIn
import com.brasarex.stub.publishRelease
import com.google.gson.JsonObject
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import android.net.Uri
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock

/**
 * The me tab's jobs, each from MainActivity with the real graph against the API stand-in. The WeChat
 * open SDK's classes carry no stack map frames (Android needs none); Robolectric instruments them so
 * the JVM's verifier takes them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi", instrumentedPackages = ["com.tencent.mm.opensdk"])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeJobsTest {
    @get:Rule
    val compose = appComposeRule()
    /**
     * A fresh harness per test, so accounts, prefs and stub state never leak between tests.
     */
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /** An account without a team, signed in on the device, and the app started on the me tab. */
    private fun openMeTab(username: String, displayName: String = "刘洋"): Pair<Long, ActivityScenario<MainActivity>> {
        // The user is created with no team, and its server id is kept so the test can query the
        // stub as that user.
        val userId = app.userWithTeam(username, teamName = null, displayName = displayName).userId
        app.returningUser(username)
        val scenario = app.launch()
        compose.clickText(str(R.string.nav_tab_me))
        compose.waitForText(displayName)
        return userId to scenario
    }

    /** Opens the account screen once its profile has loaded (the WeChat switch is then enabled). */
    private fun openAccount() {
        compose.clickText(str(R.string.account_title))
        // The test waits for a toggle that is both toggleable and enabled, because the switch
        // stays disabled until the profile arrives.
        compose.waitOrShow("the loaded account") { compose.onAllNodes(isToggleable() and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * The test reads the user's current server record through the stub as that user, taking the
     * user object out of the response.
     */
    private fun me(userId: Long): JsonObject = app.stub.call(userId, "GET", "me").asJsonObject["user"].asJsonObject

    private fun back() = compose.onNodeWithContentDescription(str(R.string.action_back)).performClick()

    private fun logIn(username: String) {
        val captcha = app.freshCaptcha(compose)
        compose.typeInto(str(R.string.login_username), username)
        compose.typeInto(str(R.string.login_password), AppHarness.DEFAULT_PASSWORD)
        compose.typeInto(str(R.string.captcha_label), captcha)
        // For every toggle found off, the single toggleable node is clicked. onNode fails if more
        // than one toggle is on screen.
        compose.onAllNodes(isToggleable() and isOff()).fetchSemanticsNodes().forEach { _ -> compose.onNode(isToggleable()).performClick() }
        compose.clickText(str(R.string.login_submit))
    }

    @Test
    fun saveTheProfileThenTheMeTabShowsTheNewNameAndTheUnsetPositionReachesTheServer() {
        val userId = app.userWithTeam("liuyang", teamName = null, displayName = "刘洋").userId
        // The PATCH sends the version read just before with it, and sets the position to SS so the
        // account screen opens showing it.
        app.stub.call(userId, "PATCH", "me", mapOf("version" to me(userId)["version"].asLong, "preferredFieldingPosition" to "SS"))
        app.returningUser("liuyang")
        app.launch()
        compose.clickText(str(R.string.nav_tab_me))
        compose.clickText(str(R.string.account_title))
        // The account screen shows position SS as 游击; seeing it means the profile has loaded.
        compose.waitForText("游击")
        compose.typeInto(str(R.string.account_display_name), "刘小洋")
        compose.clickText("游击")
        compose.clickText(str(R.string.account_position_unset))
        compose.clickText(str(R.string.account_save))
        compose.waitForText(str(R.string.account_saved))
        assertEquals("刘小洋", me(userId)["displayName"].asString)
        // Choosing the unset position must reach the server as a JSON null, not as an omitted
        // field.
        assertTrue(me(userId)["preferredFieldingPosition"].isJsonNull)

        back()
        // The clock is moved six seconds on before the me tab is expected to show the new name.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6))
        compose.waitForText("刘小洋")
    }

    @Test
    fun aPickedAvatarIsUploadedAndSavedAsItsAssetId() {
        val (userId, scenario) = openMeTab("zhangli", "张丽")
        openAccount()
        compose.clickText(str(R.string.account_profile_hint))

        // The gallery's part: answer the photo picker with the content Uri of a picture it holds.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF19B35A.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/1000")
        // The stub content resolver hands out the PNG's bytes for that Uri, so the app can read
        // the picked image.
        shadowOf(ApplicationProvider.getApplicationContext<Context>().contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        scenario.onActivity { activity ->
            val picker = shadowOf(activity).nextStartedActivityForResult
            // The activity's pending picker request is answered with RESULT_OK and the Uri, as the
            // system picker would.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
        }

        // The test waits until the server record gains an avatar asset id.
        compose.waitOrShow("the avatar saved on the stand-in") { !me(userId)["avatarAssetId"].isJsonNull }
        val asset = app.stub.store.assets.getValue(me(userId)["avatarAssetId"].asString)
        assertEquals("READY", asset.status)
        // The asset is expected as image/jpeg although a PNG was picked.
        assertEquals("image/jpeg", asset.contentType)
    }

    @Test
    fun theChosenThemeIsAppliedAppWideIncludingTypographyText() {
        val (_, scenario) = openMeTab("chenjing", "陈静")
        compose.clickText(str(R.string.appearance_title))
        compose.clickText(str(R.string.theme_name_night))
        // The test waits until the stored theme preference's first value reads night.
        compose.waitOrShow("the night theme stored") { runBlocking { app.prefs.themeCode.first() } == "night" }
        back()
        compose.clickText(str(R.string.about_title))
        compose.waitForText(str(R.string.brand_hero))

        // brand_hero is styled by Typography.titleMedium alone: its glyphs take the night palette's colour.
        val bounds = compose.onNodeWithText(str(R.string.brand_hero)).fetchSemanticsNode().boundsInWindow
        val screen = compose.saveScreenshot(scenario, "target/screens/me-night-about.png").readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        val pixels = IntArray(bounds.width.toInt() * bounds.height.toInt())
        // Only the pixels inside the hero text's window bounds are copied out of the screenshot.
        screen.getPixels(pixels, 0, bounds.width.toInt(), bounds.left.toInt(), bounds.top.toInt(), bounds.width.toInt(), bounds.height.toInt())
        assertTrue(SgColors.Night.neutral700.toArgb() in pixels)
        assertFalse(SgColors.Daylight.neutral700.toArgb() in pixels)
        // The pixel two in from the left edge at mid-height must be the night page background.
        assertEquals(SgColors.Night.bgPage.toArgb(), screen.getPixel(2, screen.height / 2))
    }

    @Test
    fun deleteTheAccountThenLogInDuringTheCoolingOffAndCancelTheDeletion() {
        val (userId, _) = openMeTab("zhaomin", "赵敏")
        compose.clickText(str(R.string.about_title))
        compose.clickText(str(R.string.delete_account_title))
        compose.typeInto(str(R.string.delete_account_password_label), AppHarness.DEFAULT_PASSWORD)
        compose.clickText(str(R.string.delete_account_request))
        // After the deletion request the app is expected to land on the login screen, and the stub
        // holds no session for the user.
        compose.waitForText(str(R.string.login_submit))
        assertTrue("zhaomin" !in app.stub.loggedIn())

        logIn("zhaomin")
        val executeAfter = app.stub.store.users.getValue(userId).deletionExecuteAfter!!
        // The execute-after time has its T swapped for a space and is cut to 16 characters, the
        // date with hours and minutes, to match the screen's wording.
        compose.waitForText(str(R.string.delete_account_execute_after, executeAfter.replace('T', ' ').take(16)))
        // A login during the cooling-off period leaves the session limited to cancelling the
        // deletion.
        assertTrue(app.prefs.isDeletionCancelOnly())
        compose.clickText(str(R.string.delete_account_cancel))
        compose.waitForText(str(R.string.nav_tab_me))
        assertFalse(app.prefs.isDeletionCancelOnly())
        // The server must report no pending deletion once it is cancelled.
        assertEquals("NONE", app.stub.call(userId, "GET", "account/deletion").asJsonObject["status"].asString)
    }

    @Test
    fun aSessionThatMayOnlyCancelItsDeletionLogsOutWhenItLeaves() {
        val userId = app.userWithTeam("qianyu", teamName = null, displayName = "钱雨").userId
        // The deletion is requested on the server before the app starts, so the login that follows
        // lands in the cancel-only state.
        app.stub.call(userId, "POST", "account/deletion/request", mapOf("password" to AppHarness.DEFAULT_PASSWORD))
        app.returningUser()
        app.launch()
        logIn("qianyu")
        compose.waitForText(str(R.string.delete_account_cancel))
        back()
        compose.waitForText(str(R.string.login_submit))
        // Leaving the cancel-only screen logs out, and the access token is cleared.
        assertNull(app.prefs.accessToken)
    }

    @Test
    fun aNewerReleaseIsOfferedOnResumeAndTheSameVersionIsNot() {
        // A release that the test treats as the installed version must be reported as up to date.
        app.stub.publishRelease(22, "1.3.17")
        val (_, scenario) = openMeTab("sunhao", "孙浩")
        compose.clickText(str(R.string.update_check))
        compose.waitForText(str(R.string.update_up_to_date))
        compose.clickText(str(R.string.common_ok))

        app.stub.publishRelease(23, "1.3.18", changelog = listOf("比赛分享更快"))
        // The clock moves 61 seconds before the activity is stopped and resumed, so the resume
        // check runs again and finds release 23.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitForText("1.3.18")
        compose.clickText(str(R.string.update_check))
        compose.waitForText("比赛分享更快")
        compose.waitForText(str(R.string.update_download))
    }

    @Test
    fun weChatHandsTheBindCodeBackThroughWXEntryActivityAndTheAccountIsBound() {
        val (userId, _) = openMeTab("wuqi", "吴琪")
        openAccount()
        // Without WeChat on the phone (and with the build's placeholder ids) the switch only explains.
        compose.waitForText(str(R.string.account_wechat_unavailable_short))
        // With WeChat unavailable, the switch opens an explanation instead of binding.
        compose.onNode(isToggleable()).performClick()
        compose.waitForText(str(R.string.account_wechat_unavailable_title))
        compose.clickText(str(R.string.account_wechat_unavailable_confirm))

        // WeChat's part: the mini program's answer, sent the way the open SDK's channel sends it.
        val resp = WXLaunchMiniProgram.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; extMsg = "sg_bind_code=c0de42" }
        // The token key marks the bundle as a message from WeChat.
        val extras = Bundle().apply { resp.toBundle(this); putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG) }
        val application = ApplicationProvider.getApplicationContext<android.app.Application>()
        // The wrapper reports the WeChat package name, so the sent message appears to come from
        // WeChat.
        val wechat = object : ContextWrapper(application) { override fun getPackageName() = "com.tencent.mm" }
        assertTrue(MMessageActV2.send(wechat, MMessageActV2.Args().apply { targetPkgName = application.packageName; bundle = extras }))
        // The intent MMessageActV2 started is replayed into WXEntryActivity, which hands the bind
        // code on to the app.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(application).nextStartedActivity).create()

        compose.waitForText(str(R.string.account_wechat_bound))
        // The stub derives the open id as wx_ plus the hex of the code's hashCode, so the server
        // must have received c0de42.
        assertEquals("wx_" + Integer.toHexString("c0de42".hashCode()), app.stub.store.users.getValue(userId).wechatOpenId)
        assertTrue(runBlocking { app.prefs.isWechatBound() })
    }

    @Test
    fun logoutEndsTheSessionOnTheServerAndLandsOnLogin() {
        openMeTab("huangbo", "黄波")
        // The refresh token is read before logout so that its server session can be found
        // afterwards.
        val refreshToken = app.prefs.refreshToken
        compose.clickText(str(R.string.logout))
        compose.clickText(str(R.string.action_confirm))
        compose.waitForText(str(R.string.login_submit))
        // single requires exactly one session with that token, and it must be revoked.
        assertTrue(app.stub.store.sessions.single { it.refreshToken == refreshToken }.revoked)
        assertNull(app.prefs.accessToken)
    }
}
