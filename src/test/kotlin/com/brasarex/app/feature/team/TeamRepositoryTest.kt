/*
 * Runs TeamRepositoryImpl over a TeamApiService built from TestApi's Retrofit. Each test scripts
 * answers by method and path, calls the repository, then checks both what came back and what was
 * sent. TestApi records every request, so each assertion on api.calls.last() must come directly
 * after the repository call it concerns.
 */
package com.brasarex.app.feature.team

import com.brasarex.app.core.network.AppException
import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.team.data.TeamApiService
import com.brasarex.app.feature.team.data.TeamRepositoryImpl
import com.brasarex.app.feature.team.domain.model.RosterDraftRow
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TeamRepositoryTest {
    private val api = TestApi()
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty team cache.
     */
    private val repo = TeamRepositoryImpl(api.retrofit.create(TeamApiService::class.java))

    @After
    fun tearDown() = api.close()

    @Test
    fun requestsCarryTheNamesTheServerReadsAndAnswersUnwrap() = runBlocking {
        api.ok("POST", "teams/join-codes/resolve", """{"team":{"teamId":7,"name":"企鹅队","memberCount":3}}""")
        assertEquals("企鹅队", repo.resolveJoinCode("J-1").name)
        assertEquals("J-1", api.calls.last().json["code"].asString)

        api.ok("POST", "teams/7/join-applications", """{"application":null}""")
        // A blank jersey number is left out of the body rather than sent as blank text.
        repo.applyJoin(7, "J-1", " ")
        assertFalse(api.calls.last().json.has("preferredJerseyNumber"))
        repo.applyJoin(7, "J-1", "12")
        assertEquals("12", api.calls.last().json["preferredJerseyNumber"].asString)

        api.ok("GET", "teams/7/members", """{"items":[{"membershipId":5,"rosterName":"Ann","status":"LEFT"}]}""")
        assertEquals("LEFT", repo.getMembers(7).single().membershipStatus)
        assertEquals("availability=ALL&rosterScope=ACTIVE", api.calls.last().query)

        api.ok("POST", "teams/7/members/batch", """{"items":[]}""")
        // Draft cells are trimmed before sending: " Ann " goes out as Ann and "7 " as 7.
        repo.batchCreateMembers(7, listOf(RosterDraftRow(" Ann ", "7 ")))
        val row = api.calls.last().json["members"].asJsonArray.single().asJsonObject
        assertEquals("Ann", row["rosterName"].asString)
        assertEquals("7", row["jerseyNumber"].asString)
    }

    @Test
    fun myTeamsAreCachedUntilTheyExpireOrAWriteDropsThem() = runBlocking {
        // One scripted answer serves every request to its endpoint, so the GET counts below
        // measure how often the repository actually reads from the network.
        api.ok("GET", "teams/mine", """{"items":[{"team":{"teamId":7,"name":"企鹅队"},"myRoles":["CAPTAIN"]}]}""")
        api.ok("POST", "teams/7/leave", "{}")
        repo.getMyTeams()
        repo.getMyTeams()
        assertEquals(1, api.calls("GET", "teams/mine").size)

        // Moving Robolectric's clock 31 seconds ahead is enough for the cached list to expire.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(31))
        repo.getMyTeams()
        assertEquals(2, api.calls("GET", "teams/mine").size)

        // Leaving drops the cache without waiting for expiry, so the next read is the third GET.
        repo.leaveTeam(7)
        assertEquals(listOf("CAPTAIN"), repo.getMyTeams().single().myRoles)
        assertEquals(3, api.calls("GET", "teams/mine").size)
    }

    @Test
    fun versionConflictsReachTheCaller() = runBlocking {
        // The cast fails the test when nothing, or some other exception, is thrown.
        api.on("DELETE", "teams/7/lineup-templates/5", """{"code":10012,"message":"模板已被修改"}""")
        val template = runCatching { repo.deleteLineupTemplate(7, 5, 2) }.exceptionOrNull() as AppException.Business
        assertEquals(10012, template.code)
        assertEquals("version=2", api.calls.last().query)

        // Under HTTP 409 the envelope is still read, so its code and message reach the caller.
        api.on("PUT", "teams/7/managers", """{"code":20012,"message":"管理员已变更"}""", status = 409)
        val managers = runCatching { repo.setManagers(7, null, listOf(3L)) }.exceptionOrNull() as AppException.Business
        assertEquals(20012, managers.code)
        assertEquals("管理员已变更", managers.message)
    }
}
