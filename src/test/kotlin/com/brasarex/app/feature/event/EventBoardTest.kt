/*
 * Drives EventBoardViewModel against TestApi's canned replies through the roster-confirm flow. The
 * teams/mine reply decides whether the user may act as captain. The board reply decides which
 * signups start selected. confirmRoster then posts the chosen ids together with the event version
 * read at load, and the test reads that posted body back from api.calls. Main is swapped for
 * Unconfined before any view model exists, so viewModelScope work runs inline, and it is reset
 * after each test.
 */
package com.brasarex.app.feature.event

import androidx.lifecycle.SavedStateHandle
import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.await
import com.brasarex.app.feature.event.data.EventApiService
import com.brasarex.app.feature.event.data.EventRepositoryImpl
import com.brasarex.app.feature.event.presentation.EventBoardViewModel
import com.brasarex.app.feature.team.data.TeamApiService
import com.brasarex.app.feature.team.data.TeamRepositoryImpl
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventBoardTest {
    /**
     * Rebuilt in setUp and closed in tearDown for every test, so canned replies and recorded calls
     * never carry over between tests.
     */
    private lateinit var api: TestApi

    @Before
    fun setUp() {
        Dispatchers.setMain(Dispatchers.Unconfined)
        api = TestApi()
    }

    @After
    fun tearDown() {
        api.close()
        Dispatchers.resetMain()
    }

    @Test
    fun aCaptainConfirmsTheEligibleSignupsAtTheLoadedVersion() {
        val event = """{"eventId":501,"teamId":7,"status":"OPEN","version":3}"""
        // The only role is VICE_CAPTAIN, yet the wait below requires isCaptain, so this role is
        // enough to pass the captain gate.
        api.ok("GET", "teams/mine", """{"items":[{"team":{"teamId":7,"name":"企鹅队"},"myRoles":["VICE_CAPTAIN"]}]}""")
        // Of the three signups, 102 is INJURED; only 101 and 103 are expected to start selected,
        // so the preselection follows ELIGIBLE status.
        api.ok(
            "GET", "events/501/board",
            """{"event":$event,"going":[{"signupId":101,"eligibilityStatus":"ELIGIBLE"},
               {"signupId":102,"eligibilityStatus":"INJURED"},{"signupId":103,"eligibilityStatus":"ELIGIBLE"}],"eligibleGoingCount":2}""",
        )
        api.ok("POST", "events/501/confirm-roster", """{"event":$event,"matchId":88}""")
        val vm = EventBoardViewModel(
            SavedStateHandle(mapOf("eventId" to 501L)),
            EventRepositoryImpl(api.retrofit.create(EventApiService::class.java)),
            EnsureCurrentTeamUseCase(TeamRepositoryImpl(api.retrofit.create(TeamApiService::class.java)), api.prefs),
        )
        // Waits for loading to end and isCaptain to be set together, because the team lookup and
        // the board load can finish in either order.
        assertEquals(setOf(101L, 103L), vm.uiState.await { !it.loading && it.isCaptain }.selectedSignupIds)

        // Unticking 103 leaves {101}, which is exactly what the confirm body must carry.
        vm.toggleSignup(103, false)
        vm.confirmRoster()
        assertEquals(88L, vm.uiState.await { it.confirmedMatchId != null }.confirmedMatchId)
        val body = api.calls("POST", "events/501/confirm-roster").single().json
        // The event was loaded at version 3, and the roster is confirmed against that version.
        assertEquals(3, body["version"].asInt)
        assertEquals(listOf(101L), body["signupIds"].asJsonArray.map { it.asLong })
    }
}
