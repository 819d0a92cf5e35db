package com.brasarex.app

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import android.content.Context
import androidx.datastore.preferences.core.edit
import com.brasarex.app.core.datastore.UserPreferences
import com.brasarex.app.core.datastore.settingsDataStore
import com.brasarex.app.core.legal.LegalUrls
import com.brasarex.stub.AndroidKeyStoreStub
import com.brasarex.stub.ApiStub
import com.brasarex.stub.createMatchWithLineups
import com.brasarex.stub.createUser
import com.brasarex.stub.finishLiveMatch
import com.brasarex.stub.postLiveAction
import com.brasarex.stub.signIn
import com.brasarex.stub.updateManifestUrl
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What the phone and the server do for the app in a test or a run: the key store stand-in, the API
 * stand-in on a free port of this machine, the settings that point the app at it, and the launch of
 * MainActivity with the real Hilt graph.
 */
class AppHarness {
    val stub: ApiStub = ApiStub().start()
    private var scenario: ActivityScenario<MainActivity>? = null

    init {
        AndroidKeyStoreStub.install()
        System.setProperty("api.base.url", stub.baseUrl)
        System.setProperty("update.manifest.url", stub.updateManifestUrl)
        // DataStore keeps one instance per process, and Robolectric runs every test in the same one:
        // a fresh install starts from empty settings.
        runBlocking { ApplicationProvider.getApplicationContext<Context>().settingsDataStore.edit { it.clear() } }
    }

    val prefs: UserPreferences by lazy { UserPreferences(ApplicationProvider.getApplicationContext()) }

    /** A returning user: the privacy policy accepted earlier and, when given, a saved session. */
    fun returningUser(username: String? = null, password: String = DEFAULT_PASSWORD) = runBlocking {
        prefs.setPrivacyPolicyAccepted(LegalUrls.PRIVACY_VERSION)
        if (username != null) {
            val tokens = stub.signIn(username, password, prefs.ensureDeviceId())
            prefs.saveTokens(tokens.accessToken, tokens.refreshToken)
        }
    }

    fun launch(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { scenario = it }

    fun close() {
        scenario?.close()
        stub.stop()
        System.clearProperty("api.base.url")
        System.clearProperty("update.manifest.url")
    }

    /** The answer to the newest captcha the stand-in drew, as the outbox shows it. */
    fun captchaAnswer(): String = stub.outbox.last { it.startsWith("captcha ") }.substringAfterLast(": ")

    /** Taps the captcha image for a new one, as a user does, and returns its answer once it shows. */
    fun freshCaptcha(compose: ComposeTestRule): String {
        val refresh = str(R.string.captcha_refresh)
        compose.waitOrShow("the captcha image") { compose.onAllNodesWithContentDescription(refresh).fetchSemanticsNodes().isNotEmpty() }
        val before = stub.outbox.count { it.startsWith("captcha ") }
        compose.onAllNodesWithContentDescription(refresh)[0].performClick()
        compose.waitOrShow("a new captcha") {
            stub.outbox.count { it.startsWith("captcha ") } > before &&
                compose.onAllNodesWithContentDescription(refresh).fetchSemanticsNodes().isNotEmpty()
        }
        return captchaAnswer()
    }

    /** The newest code mailed to [email]. */
    fun mailedCode(email: String): String =
        stub.outbox.last { it.startsWith("mail to $email:") }.substringAfter("code ").substringBefore(" ")

    /** A user with an active account and, when [teamName] is given, a team they captain. */
    fun userWithTeam(username: String, teamName: String? = "猛虎队", displayName: String = "王晨"): Seeded {
        val userId = stub.createUser(username, DEFAULT_PASSWORD, "$username@example.com", displayName)
        stub.signIn(username, DEFAULT_PASSWORD)
        val teamId = teamName?.let {
            stub.call(userId, "POST", "teams", mapOf("name" to it)).asJsonObject["team"].asJsonObject["teamId"].asLong
        }
        return Seeded(userId, teamId)
    }

    /** Adds roster members (jerseys 1…n) to the seeded team. */
    fun addMembers(seeded: Seeded, vararg names: String) {
        val rows = names.mapIndexed { i, n -> mapOf("rosterName" to n, "jerseyNumber" to "${i + 1}") }
        stub.call(seeded.userId, "POST", "teams/${seeded.teamId}/members/batch", mapOf("members" to rows))
    }

    /**
     * A finished match of the seeded team (given nine members), played on the stand-in: in the
     * first half a strikeout, a single and a home run, then two outs in play. Returns its id.
     */
    fun playedMatch(seeded: Seeded): Long {
        val matchId = stub.createMatchWithLineups(seeded.teamId!!, seeded.userId)
        fun act(type: String, vararg payload: Pair<String, Any?>) = stub.postLiveAction(matchId, seeded.userId, type, mapOf(*payload))
        repeat(3) { act("PITCH", "pitchCode" to "STRIKE") }
        act("PA_RESULT", "resultCode" to "SINGLE")
        act("PA_RESULT", "resultCode" to "HOME_RUN")
        repeat(2) { act("PA_RESULT", "resultCode" to "OUT", "outKind" to "GROUND", "field" to "SS") }
        stub.finishLiveMatch(matchId, seeded.userId)
        return matchId
    }

    companion object {
        const val DEFAULT_PASSWORD = "secret123"
    }
}

class Seeded(val userId: Long, val teamId: Long?)

/**
 * The compose rule for tests through MainActivity. Effects run on the main thread, as on a phone:
 * the test rule's default would resume them on whatever thread a suspension ended, and navigation
 * must run on the main thread.
 */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
fun appComposeRule() = androidx.compose.ui.test.junit4.createEmptyComposeRule(effectContext = kotlinx.coroutines.Dispatchers.Main)

/** A string of the app's resources. */
fun str(id: Int, vararg args: Any): String = ApplicationProvider.getApplicationContext<Context>().getString(id, *args)

/** Waits (idling the app and the stand-in's threads) until [text] shows. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000): SemanticsNodeInteraction {
    waitOrShow("\"$text\"", timeoutMs) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
    return onAllNodes(hasText(text, substring = substring))[0]
}

/**
 * waitUntil, failing with what the screen shows instead of a bare timeout. Each check first lets
 * the app's main thread run what is posted to it (waitUntil alone does not, under Robolectric).
 */
fun ComposeTestRule.waitOrShow(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
    try {
        waitUntil(timeoutMs) { waitForIdle(); condition() }
    } catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
        val toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
        throw AssertionError("waited for $what; the screen shows: ${screenTexts()}; last toast: $toast", e)
    }
}

/** Clicks the clickable node that shows [text]. */
fun ComposeTestRule.clickText(text: String) {
    waitOrShow("a button \"$text\"") { onAllNodes(hasText(text) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasText(text) and hasClickAction())[0].performClick()
}

/** Types [text] into the field labelled [label]. */
fun ComposeTestRule.typeInto(label: String, text: String) {
    waitForText(label)
    onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performTextReplacement(text)
}

fun ComposeTestRule.hasNoText(text: String): Boolean = onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()

/** Every text on screen, in layout order. */
fun ComposeTestRule.screenTexts(): List<String> =
    onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().flatMap { root ->
        buildList { collectTexts(root, this) }
    }

private fun collectTexts(node: androidx.compose.ui.semantics.SemanticsNode, out: MutableList<String>) {
    node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.forEach { out += it.text }
    node.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.EditableText)?.let { out += it.text }
    node.children.forEach { collectTexts(it, out) }
}

/** A PNG of the activity's window (needs @GraphicsMode(NATIVE) and the manifest's theme without action bar). */
fun ComposeTestRule.saveScreenshot(scenario: ActivityScenario<MainActivity>, path: String): File {
    waitForIdle()
    var file: File? = null
    scenario.onActivity { activity ->
        val window = activity.window
        val bitmap = Bitmap.createBitmap(window.decorView.width, window.decorView.height, Bitmap.Config.ARGB_8888)
        PixelCopy.request(window, bitmap, { }, Handler(Looper.getMainLooper()))
        shadowOf(Looper.getMainLooper()).idle()
        file = File(path).apply { parentFile?.mkdirs() }.also { f -> f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
    return file!!
}
