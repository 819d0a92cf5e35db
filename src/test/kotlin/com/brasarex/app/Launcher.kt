package com.brasarex.app

import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start of the app here (not a test; surefire's default run leaves it out). Robolectric is the
 * Android host: this does the phone's and the server's part. It starts the API stand-in on a free
 * port, points the app at it (`api.base.url`, `update.manifest.url`), installs the key store
 * stand-in and launches MainActivity on a fresh install. Then it goes the way a first user goes:
 * the privacy consent, login with the captcha from the stand-in's outbox as "demo" (an account the
 * stand-in holds, with a team and one played match), and the four tabs. At each step it prints the
 * texts on screen and writes a PNG under target/screens/.
 * Run: mvn -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @get:Rule
    val compose: ComposeTestRule = appComposeRule()

    @Test
    fun run() {
        val app = AppHarness()
        val demo = app.userWithTeam("demo", teamName = "猛虎队", displayName = "演示用户")
        app.addMembers(demo, "张伟", "李强", "王磊", "刘洋", "陈杰", "杨帆", "赵鹏", "黄涛", "周斌")
        app.playedMatch(demo)
        app.stub.outbox.clear()
        println("API stand-in at ${app.stub.baseUrl}; account demo / ${AppHarness.DEFAULT_PASSWORD}")
        val scenario = app.launch()

        compose.waitForText(str(R.string.privacy_consent_title))
        show(scenario, app, "1-privacy-consent")
        compose.clickText(str(R.string.privacy_consent_agree))

        compose.waitForText(str(R.string.login_submit))
        val captcha = app.freshCaptcha(compose)
        show(scenario, app, "2-login")
        compose.typeInto(str(R.string.login_username), "demo")
        compose.typeInto(str(R.string.login_password), AppHarness.DEFAULT_PASSWORD)
        compose.typeInto(str(R.string.captcha_label), captcha)
        compose.onNode(isToggleable() and isOff()).performClick()
        compose.clickText(str(R.string.login_submit))

        compose.waitForText(str(R.string.matches_title))
        compose.waitForText(str(R.string.match_create_official))
        show(scenario, app, "3-matches")
        // Each tab is shown once its content (not the loading skeleton, nor the me tab's signed-out
        // card before the profile loads) is on screen.
        for ((tab, step, content) in listOf(
            Triple(R.string.nav_tab_team, "4-team", str(R.string.team_members)),
            Triple(R.string.nav_tab_stats, "5-stats", str(R.string.stats_me_match_title)),
            Triple(R.string.nav_tab_me, "6-me", "演示用户"),
        )) {
            compose.clickText(str(tab))
            compose.waitForText(content)
            show(scenario, app, step)
        }
        app.close()
    }

    private fun show(scenario: ActivityScenario<MainActivity>, app: AppHarness, step: String) {
        compose.waitForIdle()
        val png = compose.saveScreenshot(scenario, "target/screens/$step.png")
        println("== $step (${png.path})")
        println("   screen: " + compose.screenTexts().filter { it.isNotBlank() }.joinToString(" | "))
        if (app.stub.outbox.isNotEmpty()) println("   outbox: " + app.stub.outbox.joinToString(" | "))
    }
}
