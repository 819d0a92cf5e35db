/*
 * Checks CreateEventViewModel.create() in two stages. The field checks fail without sending any
 * request, and after them the team lookup refuses a user who is not captain. For a captain, the
 * test checks the JSON that the create request posts. Each test gets a fresh TestApi and view
 * model from setUp, and Main is Unconfined, so local check failures are already in uiState when
 * create() returns. Results that depend on the network are awaited through uiState.await and then
 * read back from api.calls.
 */
package com.brasarex.app.feature.event

import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.await
import com.brasarex.app.feature.event.data.EventApiService
import com.brasarex.app.feature.event.data.EventRepositoryImpl
import com.brasarex.app.feature.event.presentation.CreateEventViewModel
import com.brasarex.app.feature.team.data.TeamApiService
import com.brasarex.app.feature.team.data.TeamRepositoryImpl
import com.brasarex.app.feature.team.domain.EnsureCurrentTeamUseCase
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The create-event form: its local checks, the captain gate and the request it sends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventFormTest {
    private lateinit var api: TestApi
    private lateinit var vm: CreateEventViewModel

    @Before
    fun setUp() {
        Dispatchers.setMain(Dispatchers.Unconfined)
        api = TestApi()
        val teams = TeamRepositoryImpl(api.retrofit.create(TeamApiService::class.java))
        vm = CreateEventViewModel(
            EventRepositoryImpl(api.retrofit.create(EventApiService::class.java)),
            EnsureCurrentTeamUseCase(teams, api.prefs),
        )
    }

    @After
    fun tearDown() {
        api.close()
        Dispatchers.resetMain()
    }

    /**
     * Reads errorMessage directly after create(). This only suits the local checks, which have set
     * the error by the time create() returns under the Unconfined dispatcher.
     */
    private fun errorAfterCreate(): String? = vm.create().let { vm.uiState.value.errorMessage }

    /**
     * Stubs teams/mine with team 7 and the given JSON roles array, for example [] or ["CAPTAIN"].
     */
    private fun myTeam(roles: String) =
        api.ok("GET", "teams/mine", """{"items":[{"team":{"teamId":7,"name":"企鹅队"},"myRoles":$roles}]}""")

    @Test
    fun theFormIsCheckedLocallyBeforeAnyRequest() {
        // A whitespace-only title counts as missing, and the title is the first field checked.
        vm.onTitleChange("  ")
        assertEquals("请填写标题", errorAfterCreate())
        vm.onTitleChange("周日训练赛")
        assertEquals("请填写球场", errorAfterCreate())
        vm.onVenueChange("城北球场")
        // Start and deadline are both set to 18:00 on the same day three days ahead, so a deadline
        // equal to the start is already refused.
        val day = LocalDate.now().plusDays(3)
        vm.onStartDateChange(day)
        vm.onStartTimeChange(18, 0)
        vm.onDeadlineDateChange(day)
        vm.onDeadlineTimeChange(18, 0)
        assertEquals("报名截止须早于开赛时间", errorAfterCreate())
        // None of the three failures above sent a request.
        assertTrue(api.calls.isEmpty())

        // With an empty roles array the form passes locally, so the refusal comes after the team
        // lookup and has to be awaited.
        myTeam("""[]""")
        // 17:45 puts the deadline 15 minutes before the start, which clears the last local check.
        vm.onDeadlineTimeChange(17, 45)
        vm.create()
        assertEquals("仅队长可发起报名", vm.uiState.await { it.errorMessage != null }.errorMessage)
        assertFalse(vm.uiState.value.submitting)
        // After the refusal, submitting is back to false and no event POST was sent.
        assertTrue(api.calls("POST", "teams/7/events").isEmpty())
    }

    @Test
    fun aCaptainCreatesTheEventWithTheNamesTheServerReads() {
        myTeam("""["CAPTAIN"]""")
        api.ok("POST", "teams/7/events", """{"eventId":501,"teamId":7,"shareToken":"evt_1","mpPath":"pages/event?token=evt_1"}""")
        // Five characters repeated ten times gives 50, and the body carries 40, so the title is
        // cut to 40 characters.
        vm.onTitleChange("周日训练赛".repeat(10))
        // The padded venue and opponent arrive trimmed in the body.
        vm.onVenueChange(" 城北球场 ")
        vm.onOpponentChange(" 红鹰队 ")
        vm.onEventTypeChange("OFFICIAL")
        vm.create()

        assertEquals(501L, vm.uiState.await { it.created != null }.created!!.eventId)
        val body = api.calls("POST", "teams/7/events").single().json
        assertEquals(40, body["title"].asString.length)
        assertEquals("OFFICIAL", body["eventType"].asString)
        assertEquals("城北球场", body["venueName"].asString)
        assertEquals("红鹰队", body["opponentName"].asString)
        // A note that was never set is left out of the body rather than sent empty.
        assertFalse(body.has("note"))
        // No date or time was set in this test, so the defaults apply: the start hour is 9 and the
        // deadline comes before the start.
        val start = OffsetDateTime.parse(body["startAt"].asString)
        assertTrue(OffsetDateTime.parse(body["deadline"].asString).isBefore(start))
        assertEquals(9, start.hour)
    }
}
