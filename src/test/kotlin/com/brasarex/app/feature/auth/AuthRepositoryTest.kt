/*
 * Runs LoginUseCase and AuthRepositoryImpl against the TestApi server and checks both what is sent
 * and what lands in UserPreferences. The login's tokens, user and session scope are stored, and
 * the Authorization header of the later PATCH shows the stored access token is used.
 */
package com.brasarex.app.feature.auth

import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.auth.data.AuthApiService
import com.brasarex.app.feature.auth.data.AuthRepositoryImpl
import com.brasarex.app.feature.auth.domain.LoginUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AuthRepositoryTest {
    private val api = TestApi()
    private val repo = AuthRepositoryImpl(api.retrofit.create(AuthApiService::class.java), api.prefs)

    @After
    fun tearDown() = api.close()

    private val user = """{"userId":1,"username":"xm","displayName":"小明","status":"ACTIVE","version":4}"""

    @Test
    fun aLoginIsStoredAsTheSessionAndAProfileEditSendsOnlyItsFields() = runBlocking {
        api.ok(
            "POST", "auth/login",
            """{"tokens":{"accessToken":"a1","refreshToken":"r1"},"user":$user,"sessionScope":"DELETION_CANCEL_ONLY"}""",
        )
        LoginUseCase(repo)("xm", "pw", "c1", "AB12")
        val login = api.calls.last().json
        assertEquals("ANDROID", login["platform"].asString)
        // The device id in the body is the one prefs keep, so ensureDeviceId returns that same id
        // when called again.
        assertEquals(api.prefs.ensureDeviceId(), login["deviceId"].asString)
        assertTrue(repo.isLoggedIn())
        // A DELETION_CANCEL_ONLY session scope is kept and reported by isDeletionCancelOnly.
        assertTrue(repo.isDeletionCancelOnly())
        assertEquals("小明", api.prefs.getDisplayName())

        api.ok("PATCH", "me", """{"user":${user.replace("小明", "大明")}}""")
        repo.updateMe(version = 4, avatarAssetId = "ast_1")
        // Only the passed fields are in the PATCH body, and fields that were not passed are left
        // out. The display name from the response then replaces the stored one.
        assertEquals(setOf("version", "avatarAssetId"), api.calls.last().json.keySet())
        assertEquals("Bearer a1", api.calls.last().request.getHeader("Authorization"))
        assertEquals("大明", api.prefs.getDisplayName())

        repo.clearSession()
        assertFalse(repo.isLoggedIn())
    }
}
