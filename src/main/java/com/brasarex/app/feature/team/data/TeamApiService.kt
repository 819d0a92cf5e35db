/*
 * Declares the suspend HTTP calls the app makes for teams: searching and listing teams, rosters
 * and stat boards, join codes and join applications, lineup templates, and admin actions such as
 * managers, scorers, captain transfer and dissolving. Retrofit builds the implementation from the
 * annotations. It fills {teamId}-style path segments from @Path arguments, appends @Query
 * arguments to the URL and serializes @Body objects as the request body. Every call returns its
 * payload wrapped in ApiResponse, and TeamProvideModule supplies a single instance of the service.
 */
package com.brasarex.app.feature.team.data

import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.feature.team.data.dto.ApplicationDataDto
import com.brasarex.app.feature.team.data.dto.ApplicationsDataDto
import com.brasarex.app.feature.team.data.dto.ApplyJoinRequestDto
import com.brasarex.app.feature.team.data.dto.ApprovalDataDto
import com.brasarex.app.feature.team.data.dto.ApproveRequestDto
import com.brasarex.app.feature.team.data.dto.BatchMembersRequestDto
import com.brasarex.app.feature.team.data.dto.BattingBoardDto
import com.brasarex.app.feature.team.data.dto.ClaimRequestDto
import com.brasarex.app.feature.team.data.dto.CreateLineupTemplateRequestDto
import com.brasarex.app.feature.team.data.dto.CreateTeamRequestDto
import com.brasarex.app.feature.team.data.dto.DissolveTeamDataDto
import com.brasarex.app.feature.team.data.dto.DissolveTeamRequestDto
import com.brasarex.app.feature.team.data.dto.LineupTemplateDeletedDto
import com.brasarex.app.feature.team.data.dto.ManagersDataDto
import com.brasarex.app.feature.team.data.dto.MembersDataDto
import com.brasarex.app.feature.team.data.dto.MembershipDataDto
import com.brasarex.app.feature.team.data.dto.MineDataDto
import com.brasarex.app.feature.team.data.dto.MyCareerDto
import com.brasarex.app.feature.team.data.dto.MyTeamStatsDto
import com.brasarex.app.feature.team.data.dto.PitchingBoardDto
import com.brasarex.app.feature.team.data.dto.RejectRequestDto
import com.brasarex.app.feature.team.data.dto.RejectionDataDto
import com.brasarex.app.feature.team.data.dto.ResolveCodeRequestDto
import com.brasarex.app.feature.team.data.dto.ResolveDataDto
import com.brasarex.app.feature.team.data.dto.ScorersDataDto
import com.brasarex.app.feature.team.data.dto.SearchDataDto
import com.brasarex.app.feature.team.data.dto.SetManagersRequestDto
import com.brasarex.app.feature.team.data.dto.SetScorersRequestDto
import com.brasarex.app.feature.team.data.dto.TeamDataDto
import com.brasarex.app.feature.team.data.dto.TeamLineupTemplateDetailDto
import com.brasarex.app.feature.team.data.dto.TeamLineupTemplatesDto
import com.brasarex.app.feature.team.data.dto.TempPlayerCandidatesDataDto
import com.brasarex.app.feature.team.data.dto.TransferCaptainRequestDto
import com.brasarex.app.feature.team.data.dto.UpdateLineupTemplateRequestDto
import com.brasarex.app.feature.team.data.dto.UpdateMemberRequestDto
import com.brasarex.app.feature.team.data.dto.UpdateTeamRequestDto

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * All methods are suspend functions, so they must be called from a coroutine. Kotlin default
 * argument values are filled in by the caller before Retrofit sees them, so every declared query
 * parameter is sent unless its value is null.
 */
interface TeamApiService {

    /**
     * The search text is required, while page and pageSize default to 1 and 20, so
     * searchTeams("x") sends q=x&page=1&pageSize=20.
     */
    @GET("teams/search")
    suspend fun searchTeams(
        @Query("q") query: String,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20,
    ): ApiResponse<SearchDataDto>

    @GET("teams/mine")
    suspend fun getMyTeams(): ApiResponse<MineDataDto>

    @GET("teams/{teamId}")
    suspend fun getTeamDetail(
        @Path("teamId") teamId: Long,
    ): ApiResponse<TeamDataDto>

    /**
     * Only searches one team's unclaimed members, and q is required here, unlike the optional
     * filters of searchTempPlayerCandidates.
     */
    @GET("teams/{teamId}/members/unclaimed")
    suspend fun searchUnclaimed(
        @Path("teamId") teamId: Long,
        @Query("q") query: String,
    ): ApiResponse<MembersDataDto>

    /**
     * availability and rosterScope are free-form strings defaulting to ALL and ACTIVE; nothing
     * checks them on the client, so a misspelled value reaches the server as-is.
     */
    @GET("teams/{teamId}/members")
    suspend fun getMembers(
        @Path("teamId") teamId: Long,
        @Query("availability") availability: String = "ALL",
        @Query("rosterScope") rosterScope: String = "ACTIVE",
    ): ApiResponse<MembersDataDto>

    /**
     * kind defaults to OFFICIAL, as it does in getPitchingBoard, getMyStats and getMyCareer, so
     * calls that omit it all request the same kind.
     */
    @GET("teams/{teamId}/batting-board")
    suspend fun getBattingBoard(
        @Path("teamId") teamId: Long,
        @Query("kind") kind: String = "OFFICIAL",
    ): ApiResponse<BattingBoardDto>

    @GET("teams/{teamId}/pitching-board")
    suspend fun getPitchingBoard(
        @Path("teamId") teamId: Long,
        @Query("kind") kind: String = "OFFICIAL",
    ): ApiResponse<PitchingBoardDto>

    @GET("teams/{teamId}/me/stats")
    suspend fun getMyStats(
        @Path("teamId") teamId: Long,
        @Query("kind") kind: String = "OFFICIAL",
    ): ApiResponse<MyTeamStatsDto>

    /**
     * Unlike the other stats calls, this path carries no team id, so the request is not tied to
     * one team.
     */
    @GET("me/career")
    suspend fun getMyCareer(
        @Query("kind") kind: String = "OFFICIAL",
    ): ApiResponse<MyCareerDto>

    /**
     * The defaults ask for page 1 of up to 50 PENDING applications, a larger page than the 20 that
     * searchTeams uses.
     */
    @GET("teams/{teamId}/join-applications")
    suspend fun getJoinApplications(
        @Path("teamId") teamId: Long,
        @Query("status") status: String = "PENDING",
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 50,
    ): ApiResponse<ApplicationsDataDto>

    @GET("teams/{teamId}/temp-player-candidates")
    suspend fun searchTempPlayerCandidates(
        @Path("teamId") teamId: Long,
        @Query("sameName") sameName: String? = null,
        @Query("q") query: String? = null,
    ): ApiResponse<TempPlayerCandidatesDataDto>

    @GET("teams/{teamId}/lineup-templates")
    suspend fun listLineupTemplates(
        @Path("teamId") teamId: Long,
    ): ApiResponse<TeamLineupTemplatesDto>

    @GET("teams/{teamId}/lineup-templates/{templateId}")
    suspend fun getLineupTemplate(
        @Path("teamId") teamId: Long,
        @Path("templateId") templateId: Long,
    ): ApiResponse<TeamLineupTemplateDetailDto>

    /**
     * Returns the same TeamDataDto as getTeamDetail, so the created team can be shown without a
     * second fetch.
     */
    @POST("teams")
    suspend fun createTeam(
        @Body body: CreateTeamRequestDto,
    ): ApiResponse<TeamDataDto>

    /**
     * PATCH with UpdateTeamRequestDto as the body; the reply is again the full TeamDataDto.
     */
    @PATCH("teams/{teamId}")
    suspend fun updateTeam(
        @Path("teamId") teamId: Long,
        @Body body: UpdateTeamRequestDto,
    ): ApiResponse<TeamDataDto>

    /**
     * The code travels in a POST body rather than the URL, and no team id is needed, so this can
     * run before the caller knows which team it is.
     */
    @POST("teams/join-codes/resolve")
    suspend fun resolveJoinCode(
        @Body body: ResolveCodeRequestDto,
    ): ApiResponse<ResolveDataDto>

    @POST("teams/{teamId}/join-applications")
    suspend fun applyJoin(
        @Path("teamId") teamId: Long,
        @Body body: ApplyJoinRequestDto,
    ): ApiResponse<ApplicationDataDto>

    /**
     * approve and claim both post to one join application and both return ApprovalDataDto; they
     * differ only in path suffix and request type.
     */
    @POST("teams/{teamId}/join-applications/{applicationId}/approve")
    suspend fun approve(
        @Path("teamId") teamId: Long,
        @Path("applicationId") applicationId: Long,
        @Body body: ApproveRequestDto,
    ): ApiResponse<ApprovalDataDto>

    /**
     * The body defaults to RejectRequestDto(), so callers may omit it, but a serialized body is
     * still sent.
     */
    @POST("teams/{teamId}/join-applications/{applicationId}/reject")
    suspend fun reject(
        @Path("teamId") teamId: Long,
        @Path("applicationId") applicationId: Long,
        @Body body: RejectRequestDto = RejectRequestDto(),
    ): ApiResponse<RejectionDataDto>

    /**
     * Creates several members in one request and returns them as MembersDataDto, the same type
     * getMembers returns.
     */
    @POST("teams/{teamId}/members/batch")
    suspend fun batchCreateMembers(
        @Path("teamId") teamId: Long,
        @Body body: BatchMembersRequestDto,
    ): ApiResponse<MembersDataDto>

    @POST("teams/{teamId}/lineup-templates")
    suspend fun createLineupTemplate(
        @Path("teamId") teamId: Long,
        @Body body: CreateLineupTemplateRequestDto,
    ): ApiResponse<TeamLineupTemplateDetailDto>

    /**
     * Replaces a template with PUT, while creation POSTs to the collection; both return the
     * template detail.
     */
    @PUT("teams/{teamId}/lineup-templates/{templateId}")
    suspend fun updateLineupTemplate(
        @Path("teamId") teamId: Long,
        @Path("templateId") templateId: Long,
        @Body body: UpdateLineupTemplateRequestDto,
    ): ApiResponse<TeamLineupTemplateDetailDto>

    @DELETE("teams/{teamId}/lineup-templates/{templateId}")
    suspend fun deleteLineupTemplate(
        @Path("teamId") teamId: Long,
        @Path("templateId") templateId: Long,
        @Query("version") version: Long,
    ): ApiResponse<LineupTemplateDeletedDto>

    @POST("teams/{teamId}/join-applications/{applicationId}/claim")
    suspend fun claim(
        @Path("teamId") teamId: Long,
        @Path("applicationId") applicationId: Long,
        @Body body: ClaimRequestDto,
    ): ApiResponse<ApprovalDataDto>

    /**
     * unclaim, leaveTeam and removeMember are all body-less POSTs returning MembershipDataDto.
     * unclaim and removeMember name a membership id, while leaveTeam names only the team.
     */
    @POST("teams/{teamId}/members/{membershipId}/unclaim")
    suspend fun unclaim(
        @Path("teamId") teamId: Long,
        @Path("membershipId") membershipId: Long,
    ): ApiResponse<MembershipDataDto>

    @POST("teams/{teamId}/leave")
    suspend fun leaveTeam(
        @Path("teamId") teamId: Long,
    ): ApiResponse<MembershipDataDto>

    @PATCH("teams/{teamId}/members/{membershipId}")
    suspend fun updateMember(
        @Path("teamId") teamId: Long,
        @Path("membershipId") membershipId: Long,
        @Body body: UpdateMemberRequestDto,
    ): ApiResponse<MembershipDataDto>

    @POST("teams/{teamId}/members/{membershipId}/remove")
    suspend fun removeMember(
        @Path("teamId") teamId: Long,
        @Path("membershipId") membershipId: Long,
    ): ApiResponse<MembershipDataDto>

    /**
     * setManagers and setScorers both use PUT with a single request object in the body.
     */
    @PUT("teams/{teamId}/managers")
    suspend fun setManagers(
        @Path("teamId") teamId: Long,
        @Body body: SetManagersRequestDto,
    ): ApiResponse<ManagersDataDto>

    /**
     * getScorers and setScorers share ScorersDataDto, so a read and a write return the same shape.
     */
    @GET("teams/{teamId}/scorers")
    suspend fun getScorers(
        @Path("teamId") teamId: Long,
    ): ApiResponse<ScorersDataDto>

    @PUT("teams/{teamId}/scorers")
    suspend fun setScorers(
        @Path("teamId") teamId: Long,
        @Body body: SetScorersRequestDto,
    ): ApiResponse<ScorersDataDto>

    /**
     * Unlike leaveTeam, dissolving needs a request body and returns its own DissolveTeamDataDto.
     */
    @POST("teams/{teamId}/dissolve")
    suspend fun dissolveTeam(
        @Path("teamId") teamId: Long,
        @Body body: DissolveTeamRequestDto,
    ): ApiResponse<DissolveTeamDataDto>

    /**
     * Answers with TeamDataDto, as resetJoinCode does, so the caller can refresh the team from the
     * response.
     */
    @POST("teams/{teamId}/captain/transfer")
    suspend fun transferCaptain(
        @Path("teamId") teamId: Long,
        @Body body: TransferCaptainRequestDto,
    ): ApiResponse<TeamDataDto>

    /**
     * Sends no body, only the team id in the path.
     */
    @POST("teams/{teamId}/join-codes/reset")
    suspend fun resetJoinCode(
        @Path("teamId") teamId: Long,
    ): ApiResponse<TeamDataDto>
}
