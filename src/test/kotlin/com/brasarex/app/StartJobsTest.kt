package com.brasarex.app

import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.brasarex.stub.expireAccessTokens
import com.brasarex.stub.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start and account jobs (consent, login, register, password reset, token refresh, the tabs), each from MainActivity with the real graph against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartJobsTest {
    @get:Rule
    val compose = appComposeRule()
    private val app = AppHarness()

    @After
    fun tearDown() = app.close()

    /**
     * Fills the login form and submits it. The captcha default is evaluated at call time, so each
     * login fetches the answer for the captcha shown at that moment, not one read earlier.
     */
    private fun logIn(username: String, password: String, captcha: String = app.freshCaptcha(compose)) {
        compose.typeInto(str(R.string.login_username), username)
        compose.typeInto(str(R.string.login_password), password)
        compose.typeInto(str(R.string.captcha_label), captcha)
        // Clicks once for each toggle that is still off, so an agreement box already ticked by an
        // earlier login in the same test is not unticked again.
        compose.onAllNodes(isToggleable() and isOff()).fetchSemanticsNodes().forEach { _ -> compose.onNode(isToggleable()).performClick() }
        compose.clickText(str(R.string.login_submit))
    }

    @Test
    fun firstLaunchAsksForPrivacyConsentThenShowsLogin() {
        app.launch()
        compose.waitForText(str(R.string.privacy_consent_title))
        compose.clickText(str(R.string.privacy_consent_agree))
        compose.waitForText(str(R.string.login_submit))
    }

    @Test
    fun loginWithTheCaptchaReachesTheMatchesTabAndAWrongCaptchaIsRefused() {
        app.userWithTeam("wangchen")
        app.returningUser()
        app.launch()
        val right = app.freshCaptcha(compose)
        // Sends an answer that can never be the right one: if the right answer is ZZZZ it sends
        // YYYY, otherwise it sends ZZZZ.
        logIn("wangchen", AppHarness.DEFAULT_PASSWORD, captcha = if (right == "ZZZZ") "YYYY" else "ZZZZ")
        compose.waitForText(str(R.string.login_submit))
        compose.waitOrShow("a fresh captcha after the refusal") { app.captchaAnswer() != right }

        logIn("wangchen", AppHarness.DEFAULT_PASSWORD)
        compose.waitForText(str(R.string.matches_title))
        compose.waitForText(str(R.string.match_create_official))
    }

    @Test
    fun registerThenVerifyTheEmailWithTheMailedCode() {
        app.returningUser()
        app.launch()
        compose.clickText(str(R.string.login_linkToRegister))
        val captcha = app.freshCaptcha(compose)
        compose.typeInto(str(R.string.register_username), "lihua")
        compose.typeInto(str(R.string.account_display_name), "李华")
        compose.typeInto(str(R.string.register_email), "lihua@example.com")
        compose.typeInto(str(R.string.login_password), "secret456")
        compose.typeInto(str(R.string.captcha_label), captcha)
        // onNode needs exactly one match, so this clicks the single toggle on the register form to
        // give the agreement.
        compose.onNode(isToggleable()).performClick()
        compose.clickText(str(R.string.register_submit))

        compose.waitForText(str(R.string.verify_email_title))
        compose.typeInto(str(R.string.verify_email_code), app.mailedCode("lihua@example.com"))
        compose.clickText(str(R.string.verify_email_submit))
        compose.waitForText(str(R.string.login_submit))
        assertTrue(app.stub.signIn("lihua", "secret456").accessToken.isNotBlank())
    }

    @Test
    fun forgotPasswordThenResetThenLoginWithTheNewPassword() {
        app.userWithTeam("zhaolei")
        app.returningUser()
        app.launch()
        compose.clickText(str(R.string.login_linkToForgot))
        val captcha = app.freshCaptcha(compose)
        compose.typeInto(str(R.string.register_email), "zhaolei@example.com")
        compose.typeInto(str(R.string.captcha_label), captcha)
        compose.clickText(str(R.string.forgot_password_send_code))
        // Sending the code finishes asynchronously, so the test waits up to 10_000 until the
        // outbox holds a reset mail for this address before it reads the code.
        compose.waitOrShow("the stand-in", 10_000) { app.stub.outbox.any { it.startsWith("mail to zhaolei@example.com:") && it.endsWith("(reset)") } }
        compose.typeInto(str(R.string.forgot_password_mail_code), app.mailedCode("zhaolei@example.com"))
        compose.typeInto(str(R.string.forgot_password_new_password), "newpass789")
        compose.typeInto(str(R.string.forgot_password_confirm_password), "newpass789")
        compose.clickText(str(R.string.forgot_password_submit))

        compose.waitForText(str(R.string.login_title))
        logIn("zhaolei", "newpass789")
        compose.waitForText(str(R.string.matches_title))
    }

    @Test
    fun anExpiredTokenIsRefreshedAndARefusedRefreshLandsOnLogin() {
        val userId = app.userWithTeam("sunmei").userId
        app.returningUser("sunmei")
        // Expiring the tokens before launch makes the app's first authenticated call fail, so the
        // matches tab can only load through a token refresh.
        app.stub.expireAccessTokens(userId)
        app.launch()
        compose.waitForText(str(R.string.match_create_official))
        assertTrue(app.prefs.accessToken in app.stub.accessTokens.keys)

        // The session is ended on the server side as well: the next call's refresh is refused.
        app.stub.call(userId, "POST", "auth/logout", mapOf("refreshToken" to app.prefs.refreshToken))
        app.stub.expireAccessTokens(userId)
        // With the refresh token logged out and the access token expired again, the team tab's
        // load fails. Its refresh is then refused, so the app drops to login and the stored access
        // token is cleared.
        compose.clickText(str(R.string.nav_tab_team))
        compose.waitForText(str(R.string.login_submit))
        assertEquals(null, app.prefs.accessToken)
    }

    @Test
    fun eachTabShowsItsContentForAUserWithATeam() {
        app.userWithTeam("zhoujie", teamName = "飞鹰队", displayName = "周杰")
        app.returningUser("zhoujie")
        app.launch()
        compose.waitForText(str(R.string.match_create_official))
        compose.clickText(str(R.string.nav_tab_team))
        compose.waitForText("飞鹰队")
        compose.clickText(str(R.string.nav_tab_stats))
        // The stats title is matched as part of a longer text on screen.
        compose.waitForText(str(R.string.stats_career_title), substring = true)
        compose.clickText(str(R.string.nav_tab_me))
        compose.waitForText("周杰")
        compose.waitForText(str(R.string.logout))
    }
}
