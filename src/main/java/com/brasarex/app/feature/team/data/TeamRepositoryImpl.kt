/*
 * Serves team data from TeamApiService to the domain layer. Every call runs inside wrap, so HTTP
 * and I/O failures reach callers as AppException, and each response is unwrapped from its envelope
 * and mapped to domain models. Five in-memory TTL caches hold the caller's team list, member
 * lists, batting and pitching boards and team details. Reads return a cached value when present
 * and otherwise fetch and store the result. Writes first complete the server call, then refresh or
 * drop the entries they affect, so a failed write leaves every cache untouched.
 */
package com.brasarex.app.feature.team.data

import com.brasarex.app.core.common.TtlMemoryCache
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.team.data.dto.ApplyJoinRequestDto
import com.brasarex.app.feature.team.data.dto.ApproveRequestDto
import com.brasarex.app.feature.team.data.dto.BatchMemberRequestDto
import com.brasarex.app.feature.team.data.dto.BatchMembersRequestDto
import com.brasarex.app.feature.team.data.dto.ClaimRequestDto
import com.brasarex.app.feature.team.data.dto.CreateLineupTemplateRequestDto
import com.brasarex.app.feature.team.data.dto.CreateTeamRequestDto
import com.brasarex.app.feature.team.data.dto.DissolveTeamRequestDto
import com.brasarex.app.feature.team.data.dto.RejectRequestDto
import com.brasarex.app.feature.team.data.dto.ResolveCodeRequestDto
import com.brasarex.app.feature.team.data.dto.SetManagersRequestDto
import com.brasarex.app.feature.team.data.dto.SetScorersRequestDto
import com.brasarex.app.feature.team.data.dto.TransferCaptainRequestDto
import com.brasarex.app.feature.team.data.dto.UpdateLineupTemplateRequestDto
import com.brasarex.app.feature.team.data.dto.UpdateLineupTemplateSlotDto
import com.brasarex.app.feature.team.data.dto.UpdateMemberRequestDto
import com.brasarex.app.feature.team.data.dto.UpdateTeamRequestDto
import com.brasarex.app.feature.team.data.mapper.toDomain
import com.brasarex.app.feature.team.domain.TeamRepository
import com.brasarex.app.feature.team.domain.model.BattingBoard
import com.brasarex.app.feature.team.domain.model.JoinApplication
import com.brasarex.app.feature.team.domain.model.MyCareer
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import com.brasarex.app.feature.team.domain.model.MyTeamStats
import com.brasarex.app.feature.team.domain.model.PitchingBoard
import com.brasarex.app.feature.team.domain.model.RosterDraftRow
import com.brasarex.app.feature.team.domain.model.TeamDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateDetail
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateList
import com.brasarex.app.feature.team.domain.model.TeamLineupTemplateSlot
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TeamSummary
import com.brasarex.app.feature.team.domain.model.TempPlayerCandidate

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

/**
 * ApiResponse envelope unwrap + DTO → Domain 매핑 + HTTP 에러 → AppException 매핑 + 메모리 캐시.
 */
@Singleton
class TeamRepositoryImpl @Inject constructor(
    private val api: TeamApiService,
) : TeamRepository {

    /**
     * Keyed by Unit, so it holds at most one entry, the whole list; invalidateAll is how every
     * write clears it.
     */
    private val myTeamsCache = TtlMemoryCache<Unit, List<com.brasarex.app.feature.team.domain.model.MyTeamItem>>()
    /**
     * Keys are "teamId:scope", for example "42:ACTIVE", so each roster scope of a team is cached
     * separately and invalidateMembers can drop them all by prefix.
     */
    private val membersCache = TtlMemoryCache<String, List<com.brasarex.app.feature.team.domain.model.TeamMember>>()
    /**
     * Keys are "teamId:kind", the same prefix scheme as membersCache, so invalidateBoards clears
     * every kind for one team.
     */
    private val boardCache = TtlMemoryCache<String, com.brasarex.app.feature.team.domain.model.BattingBoard>()
    private val pitchingBoardCache = TtlMemoryCache<String, com.brasarex.app.feature.team.domain.model.PitchingBoard>()
    /**
     * Keyed by the numeric team id directly, so single-team invalidation needs no prefix matching.
     */
    private val detailCache = TtlMemoryCache<Long, TeamDetail>()

    /**
     * Besides clearing the team list, the new detail is stored so that a following getTeamDetail
     * without skipCache is served locally.
     */
    override suspend fun createTeam(name: String): TeamDetail = wrap {
        val dto = api.createTeam(CreateTeamRequestDto(name)).unwrap().team
        val domain = dto.toDomain()
        // invalidate 본인 팀 목록 캐시 — 신규 팀 즉시 노출 위해.
        myTeamsCache.invalidateAll()
        detailCache.put(domain.teamId, domain)
        domain
    }

    override suspend fun getMyTeams(): List<MyTeamItem> = wrap {
        // Because wrap is inline, return@wrap ends the block with the cached list and skips the
        // network call entirely.
        myTeamsCache.get(Unit)?.let { return@wrap it }
        val list = api.getMyTeams().unwrap().items.map { it.toDomain() }
        myTeamsCache.put(Unit, list)
        list
    }

    override suspend fun getTeamDetail(teamId: Long, skipCache: Boolean): TeamDetail = wrap {
        // skipCache only bypasses the read; the fresh result is still written back, so a forced
        // reload also refreshes what later non-forced reads see.
        if (!skipCache) detailCache.get(teamId)?.let { return@wrap it }
        val dto = api.getTeamDetail(teamId).unwrap().team
        val domain = dto.toDomain()
        detailCache.put(teamId, domain)
        domain
    }

    override suspend fun updateTeam(
        teamId: Long,
        version: Long,
        name: String?,
        logoAssetId: String?,
    ): TeamDetail = wrap {
        // The caller's version goes to the server with the changed fields; name and logoAssetId
        // may be null.
        val updated = api.updateTeam(
            teamId = teamId,
            body = UpdateTeamRequestDto(
                version = version,
                name = name,
                logoAssetId = logoAssetId,
            ),
        ).unwrap().team
        val domain = updated.toDomain()
        // The server's response replaces the cached detail rather than merging with it.
        detailCache.put(teamId, domain)
        // MY_TEAMS 목록의 name도 stale 가능 — invalidate.
        myTeamsCache.invalidateAll()
        domain
    }

    /**
     * Only the detail cache is refreshed here; the team list, members and boards are left as they
     * are.
     */
    override suspend fun resetJoinCode(teamId: Long): TeamDetail = wrap {
        val updated = api.resetJoinCode(teamId).unwrap().team
        val domain = updated.toDomain()
        detailCache.put(teamId, domain)
        domain
    }

    /**
     * Every cache scoped to this team is cleared, plus the whole team list, because the team no
     * longer belongs in any of them.
     */
    override suspend fun dissolveTeam(teamId: Long, version: Long): Unit = wrap {
        api.dissolveTeam(teamId, DissolveTeamRequestDto(version)).unwrap()
        // 본인 팀 목록 + 단일 팀 detail + members / 보드 캐시 invalidate.
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateMembers(teamId)
        invalidateBoards(teamId)
    }

    /**
     * The returned detail is not stored; the detail entry is dropped instead, so the next
     * getTeamDetail refetches. Boards are not invalidated.
     */
    override suspend fun transferCaptain(teamId: Long, toMembershipId: Long, version: Long): TeamDetail = wrap {
        val updated = api.transferCaptain(
            teamId = teamId,
            body = TransferCaptainRequestDto(toMembershipId = toMembershipId, version = version),
        ).unwrap().team
        val domain = updated.toDomain()
        // 양도 직후 detail / MY_TEAMS / members 캐시 모두 invalidate.
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateMembers(teamId)
        domain
    }

    override suspend fun searchTeams(query: String): List<TeamSummary> = wrap {
        // 검색어는 trim 후 전송.
        val q = query.trim()
        // Search results are never cached, so every call hits the server.
        api.searchTeams(q).unwrap().items.map { it.toDomain() }
    }

    override suspend fun resolveJoinCode(code: String): TeamSummary = wrap {
        // join code → 팀 요약.
        api.resolveJoinCode(ResolveCodeRequestDto(code)).unwrap().team.toDomain()
    }

    /**
     * Joining only submits an application; membership changes happen on approve or claim, which is
     * where caches are invalidated.
     */
    override suspend fun applyJoin(teamId: Long, code: String, preferredJerseyNumber: String?): Unit = wrap {
        api.applyJoin(
            teamId = teamId,
            body = ApplyJoinRequestDto(
                code = code,
                // 공백뿐인 값은 null로.
                preferredJerseyNumber = preferredJerseyNumber?.takeIf { it.isNotBlank() },
            ),
        ).unwrap()
        // 신청만으로는 캐시 invalidate 없음.
    }

    /**
     * Blank means empty or whitespace only, so "" and "  " both become "ACTIVE" and share the key
     * "42:ACTIVE" for team 42.
     */
    override suspend fun getMembers(teamId: Long, rosterScope: String): List<TeamMember> = wrap {
        // 빈 scope는 ACTIVE로. availability는 ALL 고정.
        val scope = rosterScope.ifBlank { "ACTIVE" }
        val key = membersCacheKey(teamId, scope)
        membersCache.get(key)?.let { return@wrap it }
        val list = api.getMembers(
            teamId = teamId,
            availability = "ALL",
            rosterScope = scope,
        ).unwrap().items.map { it.toDomain() }
        membersCache.put(key, list)
        list
    }

    /**
     * Templates whose mapping yields null are dropped, and when the server omits maxTemplates the
     * limit shown is 5.
     */
    override suspend fun listLineupTemplates(teamId: Long): TeamLineupTemplateList = wrap {
        val dto = api.listLineupTemplates(teamId).unwrap()
        TeamLineupTemplateList(
            templates = dto.templates.mapNotNull { it.toDomain() },
            maxTemplates = dto.maxTemplates ?: 5,
        )
    }

    override suspend fun getLineupTemplate(teamId: Long, templateId: Long): TeamLineupTemplateDetail = wrap {
        api.getLineupTemplate(teamId, templateId).unwrap().toDomain()
            ?: error("missing template")
    }

    /**
     * Slots are converted to the same slot DTO that updateLineupTemplate sends; template calls
     * touch no cache.
     */
    override suspend fun createLineupTemplate(
        teamId: Long,
        name: String,
        ruleCode: String,
        dhEnabled: Boolean,
        slots: List<TeamLineupTemplateSlot>,
    ): TeamLineupTemplateDetail = wrap {
        api.createLineupTemplate(
            teamId = teamId,
            body = CreateLineupTemplateRequestDto(
                name = name,
                ruleCode = ruleCode,
                dhEnabled = dhEnabled,
                slots = slots.map {
                    // Only membership, batting order and fielding position are sent for each slot.
                    UpdateLineupTemplateSlotDto(
                        membershipId = it.membershipId,
                        battingOrder = it.battingOrder,
                        fieldingPosition = it.fieldingPosition,
                    )
                },
            ),
        ).unwrap().toDomain() ?: error("missing template")
    }

    override suspend fun updateLineupTemplate(
        teamId: Long,
        templateId: Long,
        version: Long,
        name: String,
        slots: List<TeamLineupTemplateSlot>,
    ): TeamLineupTemplateDetail = wrap {
        // Unlike create, the update carries a version and no rule code or DH flag.
        api.updateLineupTemplate(
            teamId = teamId,
            templateId = templateId,
            body = UpdateLineupTemplateRequestDto(
                version = version,
                name = name,
                slots = slots.map {
                    UpdateLineupTemplateSlotDto(
                        membershipId = it.membershipId,
                        battingOrder = it.battingOrder,
                        fieldingPosition = it.fieldingPosition,
                    )
                },
            ),
        ).unwrap().toDomain() ?: error("missing template")
    }

    /**
     * The version travels with the delete so the server can compare it with the current template.
     */
    override suspend fun deleteLineupTemplate(teamId: Long, templateId: Long, version: Long): Unit = wrap {
        api.deleteLineupTemplate(teamId, templateId, version).unwrap()
    }

    /**
     * Scorers are read fresh on every call and are separate from membersCache.
     */
    override suspend fun getScorers(teamId: Long): List<TeamMember> = wrap {
        api.getScorers(teamId).unwrap().items.map { it.toDomain() }
    }

    override suspend fun setScorers(teamId: Long, membershipIds: List<Long>): List<TeamMember> = wrap {
        val res = api.setScorers(
            teamId = teamId,
            body = SetScorersRequestDto(membershipIds = membershipIds),
        )
        // The server's resulting scorer list is returned as is; detail and board caches stay
        // untouched.
        val list = res.unwrap().items.map { it.toDomain() }
        // 기록원 변경 → members cache + 본인 팀 목록 무효화.
        invalidateMembers(teamId)
        myTeamsCache.invalidateAll()
        list
    }

    /**
     * viceCaptainMembershipId may be null, and adminMembershipIds is sent as given, even when
     * empty.
     */
    override suspend fun setManagers(teamId: Long, viceCaptainMembershipId: Long?, adminMembershipIds: List<Long>): Unit = wrap {
        try {
            api.setManagers(
                teamId = teamId,
                body = SetManagersRequestDto(
                    viceCaptainMembershipId = viceCaptainMembershipId,
                    adminMembershipIds = adminMembershipIds,
                ),
            ).unwrap()
        } finally {
            // 부캡틴 / 관리자 변경 → members 캐시 + 본인 팀 목록 invalidate. A refused save (20012,
            // changed meanwhile) drops them too, so the caller's reload reads the server's copy.
            invalidateMembers(teamId)
            myTeamsCache.invalidateAll()
        }
    }

    /**
     * Team 7 with kind "A" uses key "7:A"; a hit returns early through return@wrap without
     * contacting the server.
     */
    override suspend fun getBattingBoard(teamId: Long, kind: String): BattingBoard = wrap {
        val key = "$teamId:$kind"
        boardCache.get(key)?.let { return@wrap it }
        val board = api.getBattingBoard(teamId, kind).unwrap().toDomain()
        boardCache.put(key, board)
        board
    }

    /**
     * Same keying and early return as getBattingBoard, but stored in the separate pitching cache.
     */
    override suspend fun getPitchingBoard(teamId: Long, kind: String): PitchingBoard = wrap {
        val key = "$teamId:$kind"
        pitchingBoardCache.get(key)?.let { return@wrap it }
        val board = api.getPitchingBoard(teamId, kind).unwrap().toDomain()
        pitchingBoardCache.put(key, board)
        board
    }

    override suspend fun getMyStats(teamId: Long, kind: String): MyTeamStats = wrap {
        // 호출자 × 팀 × kind 누적 기록. 캐시 없음.
        api.getMyStats(teamId, kind).unwrap().toDomain()
    }

    override suspend fun getMyCareer(kind: String): MyCareer = wrap {
        // 호출자 × kind 다팀 누적 기록. 캐시 없음.
        api.getMyCareer(kind).unwrap().toDomain()
    }

    /**
     * Not cached, so approving or rejecting needs no invalidation here for the list to be current
     * on the next read.
     */
    override suspend fun getPendingApplications(teamId: Long): List<JoinApplication> = wrap {
        api.getJoinApplications(teamId).unwrap().items.map { it.toDomain() }
    }

    override suspend fun approveApplication(
        teamId: Long,
        applicationId: Long,
        jerseyNumber: String,
        mergeMatchPlayerIds: List<Long>,
    ) = wrap {
        // An empty mergeMatchPlayerIds becomes null, so [] and "nothing to merge" reach the server
        // the same way.
        api.approve(
            teamId = teamId,
            applicationId = applicationId,
            body = ApproveRequestDto(
                jerseyNumber = jerseyNumber,
                // 빈 리스트는 null로.
                mergeMatchPlayerIds = mergeMatchPlayerIds.ifEmpty { null },
            ),
        ).unwrap()
        // 승인 후 members + team detail + 본인팀 목록 + 보드 함께 invalidate.
        invalidateMembers(teamId)
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateBoards(teamId)
    }

    override suspend fun rejectApplication(teamId: Long, applicationId: Long): Unit = wrap {
        // An empty RejectRequestDto is sent, so no reason is included.
        api.reject(
            teamId = teamId,
            applicationId = applicationId,
            body = RejectRequestDto(),
        ).unwrap()
        // 거절은 캐시 invalidate 없음.
    }

    override suspend fun batchCreateMembers(
        teamId: Long,
        rows: List<RosterDraftRow>,
    ): List<TeamMember> = wrap {
        // Each row's name and jersey are trimmed, but rows are neither filtered nor deduplicated,
        // and an empty list is still sent.
        val body = BatchMembersRequestDto(
            members = rows.map {
                BatchMemberRequestDto(
                    rosterName = it.name.trim(),
                    jerseyNumber = it.jersey.trim(),
                )
            },
        )
        // The members created by the server are returned; the roster in membersCache is cleared
        // rather than extended with them.
        val members = api.batchCreateMembers(teamId, body).unwrap().items.map { it.toDomain() }
        // batch 직후 members + detail + 본인 팀 목록 모두 stale.
        invalidateMembers(teamId)
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        members
    }

    override suspend fun searchUnclaimed(teamId: Long, query: String): List<TeamMember> = wrap {
        // 미클레임 명단 검색. 검색어는 trim 후 전송.
        val q = query.trim()
        api.searchUnclaimed(teamId, q).unwrap().items.map { it.toDomain() }
    }

    override suspend fun searchTempPlayerCandidates(
        teamId: Long,
        sameName: String?,
        query: String?,
    ): List<TempPlayerCandidate> = wrap {
        // Trimming comes before the emptiness check, so "  " becomes null and " ab " becomes "ab";
        // null means the parameter is left out of the request.
        val normalizedSameName = sameName?.trim()?.takeIf { it.isNotEmpty() }
        val normalizedQuery = query?.trim()?.takeIf { it.isNotEmpty() }
        api.searchTempPlayerCandidates(
            teamId = teamId,
            sameName = normalizedSameName,
            query = normalizedQuery,
        ).unwrap().items.map { it.toDomain() }
    }

    override suspend fun claimApplication(
        teamId: Long,
        applicationId: Long,
        membershipId: Long,
        mergeMatchPlayerIds: List<Long>,
    ) = wrap {
        // As in approveApplication, an empty merge list is sent as null.
        api.claim(
            teamId = teamId,
            applicationId = applicationId,
            body = ClaimRequestDto(
                membershipId = membershipId,
                mergeMatchPlayerIds = mergeMatchPlayerIds.ifEmpty { null },
            ),
        ).unwrap()
        // approve와 동일한 invalidation.
        invalidateMembers(teamId)
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateBoards(teamId)
    }

    override suspend fun updateMember(
        teamId: Long,
        membershipId: Long,
        version: Long,
        jerseyNumber: String?,
        rosterName: String?,
        availabilityStatus: String?,
        status: String?,
    ): TeamMember = wrap {
        // Null fields are forwarded unchanged alongside the caller's version.
        val response = api.updateMember(
            teamId = teamId,
            membershipId = membershipId,
            body = UpdateMemberRequestDto(
                version = version,
                rosterName = rosterName,
                jerseyNumber = jerseyNumber,
                availabilityStatus = availabilityStatus,
                status = status,
            ),
        ).unwrap()
        // The membership in the response is nullable; when it is absent error throws before any
        // invalidation below runs.
        val member = response.membership?.toDomain() ?: error("missing membership")
        // An edit can change jersey, name or status, which can show in members, detail, the team
        // list and boards, so all four are cleared.
        invalidateMembers(teamId)
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateBoards(teamId)
        member
    }

    override suspend fun unclaimMember(teamId: Long, membershipId: Long) = wrap {
        // 클레임 해제 후 members / detail / 본인 팀 목록 / 보드 캐시 invalidate.
        api.unclaim(teamId, membershipId).unwrap()
        // The order of invalidations does not matter; each one only removes entries.
        invalidateMembers(teamId)
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateBoards(teamId)
    }

    override suspend fun removeMember(teamId: Long, membershipId: Long) = wrap {
        // 멤버 제거 후 members / detail / 본인 팀 목록 / 보드 캐시 invalidate.
        api.removeMember(teamId, membershipId).unwrap()
        // Same four-way invalidation as unclaimMember.
        invalidateMembers(teamId)
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateBoards(teamId)
    }

    override suspend fun leaveTeam(teamId: Long) = wrap {
        // 본인 빠지면 본인팀 목록 + 그 팀 detail/members/보드 모두 stale — 광역 invalidate.
        api.leaveTeam(teamId).unwrap()
        // Leaving removes the team from the caller's list as well as making its per-team data
        // stale.
        detailCache.invalidate(teamId)
        myTeamsCache.invalidateAll()
        invalidateMembers(teamId)
        invalidateBoards(teamId)
    }

    /**
     * The trailing colon keeps teams apart: for team 1 the prefix "1:" matches "1:ACTIVE" but not
     * "12:ACTIVE".
     */
    private fun invalidateMembers(teamId: Long) {
        val prefix = "$teamId:"
        membersCache.invalidateWhere { it.startsWith(prefix) }
    }

    /**
     * Both board caches share the "teamId:" key format, so one prefix clears batting and pitching
     * boards together.
     */
    private fun invalidateBoards(teamId: Long) {
        val prefix = "$teamId:"
        boardCache.invalidateWhere { it.startsWith(prefix) }
        pitchingBoardCache.invalidateWhere { it.startsWith(prefix) }
    }

    /**
     * getBattingBoard and getPitchingBoard build their keys in the same "teamId:suffix" form
     * inline, which the prefix invalidation relies on.
     */
    private fun membersCacheKey(teamId: Long, rosterScope: String): String = "$teamId:$rosterScope"

    /**
     * Inline, so callers' return@wrap exits the block with a value, and suspend API calls may run
     * inside the non-suspend lambda.
     */
    private inline fun <T> wrap(block: () -> T): T = try {
        block()
    } catch (e: AppException) {
        // Caught first and rethrown unchanged so an AppException is never wrapped a second time by
        // the branches below.
        throw e
    } catch (e: HttpException) {
        // Retrofit's non-success HTTP responses are converted by mapHttpException, and the result
        // is thrown.
        throw e.mapHttpException()
    } catch (e: IOException) {
        // I/O failures such as lost connectivity become AppException.Network with the original as
        // cause; any other exception type passes through unmapped.
        throw AppException.Network(cause = e)
    }
}
