/*
 * Runs JoinTeamViewModel on a real TeamRepositoryImpl backed by TestApi, whose canned responses
 * are registered per method and path and whose calls list records each request body as JSON. With
 * Dispatchers.Main set to Unconfined, ViewModel coroutines start at once on the test thread, and
 * await polls the state until the network result lands. The flow checked is: trim and validate the
 * code, resolve it, then apply with the same code and a jersey, which stores the pending join in
 * prefs.
 */
package com.brasarex.app.feature.team

import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.await
import com.brasarex.app.feature.team.data.TeamApiService
import com.brasarex.app.feature.team.data.TeamRepositoryImpl
import com.brasarex.app.feature.team.presentation.JoinTeamViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Joining a team by code: resolve, then apply, then the pending join the Me tab shows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class JoinCodeTest {
    private lateinit var api: TestApi
    private lateinit var vm: JoinTeamViewModel

    @Before
    fun setUp() {
        // Unconfined runs Main launches eagerly, so the state updates before the next line except
        // where a network reply is awaited; resetMain in tearDown restores the dispatcher.
        Dispatchers.setMain(Dispatchers.Unconfined)
        api = TestApi()
        vm = JoinTeamViewModel(TeamRepositoryImpl(api.retrofit.create(TeamApiService::class.java)), api.prefs)
    }

    @After
    fun tearDown() {
        api.close()
        Dispatchers.resetMain()
    }

    @Test
    fun aCodeIsResolvedThenAppliedWithTheJersey() {
        vm.onCodeChange("   ")
        // The caller passes the message in, and it is shown unchanged when the trimmed code is
        // empty; no request is sent.
        vm.resolve("请输入邀请码")
        assertEquals("请输入邀请码", vm.uiState.value.errorMessage)
        assertTrue(api.calls.isEmpty())

        api.ok("POST", "teams/join-codes/resolve", """{"team":{"teamId":7,"name":"企鹅队","memberCount":12}}""")
        api.ok("POST", "teams/7/join-applications", """{"application":null}""")
        vm.onCodeChange(" J-4821 ")
        // Calling apply before any successful resolve sends nothing, as the still-empty calls list
        // shows.
        vm.apply()
        assertTrue(api.calls.isEmpty())
        vm.resolve("请输入邀请码")
        assertEquals(12, vm.uiState.await { it.resolved != null }.resolved!!.memberCount)
        // The code is trimmed before it is sent.
        assertEquals("J-4821", api.calls.last().json["code"].asString)

        vm.onJerseyChange(" 12 ")
        vm.apply()
        vm.uiState.await { it.applied }
        val body = api.calls.last().json
        assertEquals("J-4821", body["code"].asString)
        // The jersey is trimmed too and sent as a string.
        assertEquals("12", body["preferredJerseyNumber"].asString)
        // A successful apply stores both the team id and the team name as the pending join.
        assertEquals(7L, runBlocking { api.prefs.getPendingJoinTeamId() })
        assertEquals("企鹅队", runBlocking { api.prefs.getPendingJoinTeamName() })
    }

    @Test
    fun aRejectedCodeShowsTheServerMessage() {
        // A 400 response with an error envelope: the server's message becomes errorMessage, and
        // the resolve state is cleared.
        api.on("POST", "teams/join-codes/resolve", """{"code":30011,"message":"邀请码无效"}""", status = 400)
        vm.onCodeChange("BAD")
        vm.resolve("请输入邀请码")
        val failed = vm.uiState.await { it.errorMessage != null }
        assertEquals("邀请码无效", failed.errorMessage)
        assertFalse(failed.resolving)
        assertNull(failed.resolved)
    }
}
