/*
 * Checks that AppUpdateRepositoryImpl fetches its manifest from the URL in the update.manifest.url
 * system property and turns the manifest's latest entry into an UpdateCheck. The property points
 * at the TestApi server, and each check scripts a fresh manifest before asking.
 */
package com.brasarex.app.feature.update

import androidx.test.core.app.ApplicationProvider
import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.update.data.ApkInstaller
import com.brasarex.app.feature.update.data.AppUpdateRepositoryImpl
import com.brasarex.app.feature.update.domain.UpdateCheck
import com.brasarex.app.feature.update.domain.UpdateFailure
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppUpdateRepositoryTest {
    private val api = TestApi()
    private val repo = ApplicationProvider.getApplicationContext<android.app.Application>().let {
        AppUpdateRepositoryImpl(it, api.gson, ApkInstaller(it))
    }

    @After
    fun tearDown() {
        // Cleared so the property does not carry over into later tests in the same JVM.
        System.clearProperty("update.manifest.url")
        api.close()
    }

    private fun check(latest: String): UpdateCheck {
        api.on("GET", "/releases.json", """{"latest":$latest}""")
        return runBlocking { repo.check() }
    }

    @Test
    fun theManifestFromTheSettingDecidesTheOffer() {
        System.setProperty("update.manifest.url", api.server.url("/releases.json").toString())

        // Version code 23 is offered and 22 is not, and the blank changelog line is dropped.
        val offer = check("""{"version":"1.4.0","versionCode":23,"apkUrl":"https://www.updates.example/a.apk","changelog":["修复", " "]}""")
        assertEquals("1.4.0", (offer as UpdateCheck.Available).release.versionName)
        assertEquals(listOf("修复"), offer.release.changelog)
        assertEquals("no-cache", api.calls.last().request.getHeader("Cache-Control"))

        assertEquals(UpdateCheck.UpToDate, check("""{"versionCode":22,"apkUrl":"https://www.updates.example/a.apk"}"""))
        // An apkUrl on the local test server, unlike the https one above, is refused even with the
        // newer version code.
        assertEquals(
            UpdateCheck.Failed(UpdateFailure.InvalidUrl),
            check("""{"versionCode":23,"apkUrl":"${api.server.url("/a.apk")}"}"""),
        )
    }
}
