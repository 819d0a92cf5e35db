/*
 * Runs ShareRepositoryImpl against TestApi's scripted server. It first creates a batting-board
 * share link, then reads a public share by its token. The test checks the JSON body sent and how
 * the public payload maps onto the view's score, players, events and board rows.
 */
package com.brasarex.app.feature.share

import com.brasarex.app.feature.TestApi
import com.brasarex.app.feature.share.data.ShareApiService
import com.brasarex.app.feature.share.data.ShareRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareRepositoryTest {
    private val api = TestApi()
    private val repo = ShareRepositoryImpl(api.retrofit.create(ShareApiService::class.java))

    @After
    fun tearDown() = api.close()

    @Test
    fun aBoardLinkIsCreatedAndAPublicViewIsRead() = runBlocking {
        api.ok("POST", "share-links", """{"linkId":9,"token":"shr_1","shareUrl":"https://s.example/shr_1"}""")
        assertEquals("https://s.example/shr_1", repo.createBoardShare(7, "TRAINING").shareUrl)
        val body = api.calls.last().json
        // A board share is sent with linkType TEAM_BATTING_BOARD, next to the team id and kind
        // passed in.
        assertEquals("TEAM_BATTING_BOARD", body["linkType"].asString)
        assertEquals(7, body["teamId"].asInt)
        assertEquals("TRAINING", body["kind"].asString)

        api.ok(
            "GET", "public/share/shr_1",
            """{"linkType":"MATCH_REPLAY","teamId":7,"teamName":"企鹅队",
               "result":{"match":{"homeName":"企鹅队","homeScore":5},"players":[{"sideCode":"HOME","name":"张三","h":2}]},
               "events":[{"eventNo":1,"displayLabel":"一垒安打"},{"eventNo":2,"undone":true}],
               "board":{"items":[{"userId":42,"name":"李四","ab":4,"h":2}]}}""",
        )
        // The payload nests the score and players under result, the events at the top level, and
        // the board under board.items.
        val view = repo.viewByToken("shr_1")
        assertEquals(5, view.homeScore)
        assertEquals("张三", view.players.single().name)
        // Event 2 is marked undone and is left out, so only event 1 remains.
        assertEquals(listOf(1L), view.events.map { it.eventNo })
        assertEquals("李四", view.boardRows.single().name)
    }
}
