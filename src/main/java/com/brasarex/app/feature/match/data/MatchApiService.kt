/*
 * Declares the Retrofit endpoints for a match's whole lifecycle: listing and creating matches,
 * then rosters and lineups, then live play, and finally finishing, cancelling and reading the
 * result. Every call is a suspend function that returns an ApiResponse wrapping a DTO. Every
 * per-match route puts the match id in the {matchId} path segment. Retrofit generates the
 * implementation at runtime from these annotations, and MatchProvideModule obtains it through
 * RetrofitClient.create. Several writes reply with the same DTO as a related read: putLineups and
 * swapSides return LineupsResponseDto like getLineups, and undo returns ActionResponseDto like
 * postAction.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.feature.match.data.dto.ActionRequestDto
import com.brasarex.app.feature.match.data.dto.ActionResponseDto
import com.brasarex.app.feature.match.data.dto.AddTempPlayerRequestDto
import com.brasarex.app.feature.match.data.dto.AddTempPlayerResponseDto
import com.brasarex.app.feature.match.data.dto.AwayRosterRequestDto
import com.brasarex.app.feature.match.data.dto.AwayRosterResponseDto
import com.brasarex.app.feature.match.data.dto.CancelMatchRequestDto
import com.brasarex.app.feature.match.data.dto.CancelMatchResponseDto
import com.brasarex.app.feature.match.data.dto.CreateLineupTemplateRequestDto
import com.brasarex.app.feature.match.data.dto.CreateLineupTemplateResponseDto
import com.brasarex.app.feature.match.data.dto.CreateMatchRequestDto
import com.brasarex.app.feature.match.data.dto.CreateMatchResponseDto
import com.brasarex.app.feature.match.data.dto.EventsResponseDto
import com.brasarex.app.feature.match.data.dto.FinishRequestDto
import com.brasarex.app.feature.match.data.dto.FinishResponseDto
import com.brasarex.app.feature.match.data.dto.HomeRosterRequestDto
import com.brasarex.app.feature.match.data.dto.HomeRosterResponseDto
import com.brasarex.app.feature.match.data.dto.LineupPoolResponseDto
import com.brasarex.app.feature.match.data.dto.LineupTemplatesResponseDto
import com.brasarex.app.feature.match.data.dto.LineupsResponseDto
import com.brasarex.app.feature.match.data.dto.LiveResponseDto
import com.brasarex.app.feature.match.data.dto.LiveSummaryDto
import com.brasarex.app.feature.match.data.dto.MatchDetailResponseDto
import com.brasarex.app.feature.match.data.dto.MatchPageDto
import com.brasarex.app.feature.match.data.dto.PutLineupsRequestDto
import com.brasarex.app.feature.match.data.dto.ResultResponseDto
import com.brasarex.app.feature.match.data.dto.StartResponseDto
import com.brasarex.app.feature.match.data.dto.UndoRequestDto
import com.brasarex.app.feature.match.data.dto.UpdateMatchRequestDto
import com.brasarex.app.feature.match.data.dto.UpdateMatchResponseDto
import com.brasarex.app.feature.match.data.dto.UpdatePlayerRequestDto
import com.brasarex.app.feature.match.data.dto.UpdatePlayerResponseDto
import com.brasarex.app.feature.match.data.dto.VersionRequestDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MatchApiService {
    /**
     * Only teamId is required, and Retrofit drops a null status from the query string. Callers
     * that omit paging get page 1 of 50, so listMatches(7) requests
     * matches?teamId=7&page=1&pageSize=50.
     */
    @GET("matches")
    suspend fun listMatches(
        @Query("teamId") teamId: Long,
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50
    ): ApiResponse<MatchPageDto>

    @POST("matches")
    suspend fun createMatch(@Body body: CreateMatchRequestDto): ApiResponse<CreateMatchResponseDto>

    /**
     * Uses PATCH on a single match, while createMatch POSTs to the collection. Its reply type
     * differs from the MatchDetailResponseDto that getMatch returns.
     */
    @PATCH("matches/{matchId}")
    suspend fun updateMatch(@Path("matchId") matchId: Long, @Body body: UpdateMatchRequestDto): ApiResponse<UpdateMatchResponseDto>

    @GET("matches/{matchId}")
    suspend fun getMatch(@Path("matchId") matchId: Long): ApiResponse<MatchDetailResponseDto>

    @POST("matches/{matchId}/temp-players")
    suspend fun addTempPlayer(
        @Path("matchId") matchId: Long,
        @Body body: AddTempPlayerRequestDto
    ): ApiResponse<AddTempPlayerResponseDto>

    @GET("matches/{matchId}/lineups")
    suspend fun getLineups(
        @Path("matchId") matchId: Long
    ): ApiResponse<LineupsResponseDto>

    /**
     * Sends the full PutLineupsRequestDto and gets back the same shape as getLineups, so the
     * caller can take the updated lineups from this reply without another GET.
     */
    @PUT("matches/{matchId}/lineups")
    suspend fun putLineups(
        @Path("matchId") matchId: Long,
        @Body body: PutLineupsRequestDto
    ): ApiResponse<LineupsResponseDto>

    /**
     * Sends only a VersionRequestDto, the same body type start uses. It replies with the full
     * LineupsResponseDto, like putLineups does.
     */
    @POST("matches/{matchId}/lineups/swap-sides")
    suspend fun swapSides(
        @Path("matchId") matchId: Long,
        @Body body: VersionRequestDto
    ): ApiResponse<LineupsResponseDto>

    @POST("matches/{matchId}/lineup-templates")
    suspend fun createLineupTemplate(
        @Path("matchId") matchId: Long,
        @Body body: CreateLineupTemplateRequestDto
    ): ApiResponse<CreateLineupTemplateResponseDto>

    @GET("matches/{matchId}/lineup-templates")
    suspend fun listLineupTemplates(
        @Path("matchId") matchId: Long
    ): ApiResponse<LineupTemplatesResponseDto>

    /**
     * Starting takes the same VersionRequestDto body as swapSides. It replies with
     * StartResponseDto rather than a LiveResponseDto.
     */
    @POST("matches/{matchId}/start")
    suspend fun start(
        @Path("matchId") matchId: Long,
        @Body body: VersionRequestDto
    ): ApiResponse<StartResponseDto>

    /**
     * Retrofit omits a null sinceVersion, so the request is plain matches/{matchId}/live. A value
     * of 12 sends live?sinceVersion=12.
     */
    @GET("matches/{matchId}/live")
    suspend fun getLive(
        @Path("matchId") matchId: Long,
        @Query("sinceVersion") sinceVersion: Long? = null
    ): ApiResponse<LiveResponseDto>

    @GET("matches/{matchId}/lineup-pool")
    suspend fun getLineupPool(@Path("matchId") matchId: Long): ApiResponse<LineupPoolResponseDto>

    /**
     * Home and away rosters use separate PUT routes, each with its own request and response DTOs.
     */
    @PUT("matches/{matchId}/home-roster")
    suspend fun putHomeRoster(
        @Path("matchId") matchId: Long,
        @Body body: HomeRosterRequestDto
    ): ApiResponse<HomeRosterResponseDto>

    @PUT("matches/{matchId}/away-roster")
    suspend fun putAwayRoster(
        @Path("matchId") matchId: Long,
        @Body body: AwayRosterRequestDto
    ): ApiResponse<AwayRosterResponseDto>

    /**
     * Both postAction and undo return ActionResponseDto, so a caller can handle either reply the
     * same way.
     */
    @POST("matches/{matchId}/actions")
    suspend fun postAction(
        @Path("matchId") matchId: Long,
        @Body body: ActionRequestDto
    ): ApiResponse<ActionResponseDto>

    @POST("matches/{matchId}/actions/undo")
    suspend fun undo(
        @Path("matchId") matchId: Long,
        @Body body: UndoRequestDto
    ): ApiResponse<ActionResponseDto>

    /**
     * Follows the same optional sinceVersion rule as getLive, but returns the smaller
     * LiveSummaryDto.
     */
    @GET("matches/{matchId}/live/summary")
    suspend fun getLiveSummary(
        @Path("matchId") matchId: Long,
        @Query("sinceVersion") sinceVersion: Long? = null
    ): ApiResponse<LiveSummaryDto>

    /**
     * Here the cursor is an Int named afterEventNo, not a Long version. A null value omits it, and
     * 40 sends events?afterEventNo=40.
     */
    @GET("matches/{matchId}/events")
    suspend fun getEvents(
        @Path("matchId") matchId: Long,
        @Query("afterEventNo") afterEventNo: Int? = null
    ): ApiResponse<EventsResponseDto>

    /**
     * Both ids fill path segments, so (3, 15) targets matches/3/players/15.
     */
    @PATCH("matches/{matchId}/players/{matchPlayerId}")
    suspend fun updatePlayer(
        @Path("matchId") matchId: Long,
        @Path("matchPlayerId") matchPlayerId: Long,
        @Body body: UpdatePlayerRequestDto
    ): ApiResponse<UpdatePlayerResponseDto>

    @POST("matches/{matchId}/finish")
    suspend fun finish(
        @Path("matchId") matchId: Long,
        @Body body: FinishRequestDto
    ): ApiResponse<FinishResponseDto>

    /**
     * The body defaults to a newly constructed CancelMatchRequestDto, so calling cancelMatch(id)
     * still posts a serialized body.
     */
    @POST("matches/{matchId}/cancel")
    suspend fun cancelMatch(
        @Path("matchId") matchId: Long,
        @Body body: CancelMatchRequestDto = CancelMatchRequestDto()
    ): ApiResponse<CancelMatchResponseDto>

    @GET("matches/{matchId}/result")
    suspend fun getResult(
        @Path("matchId") matchId: Long
    ): ApiResponse<ResultResponseDto>
}
