/*
 * Fetches, creates and updates matches through the remote match API, keeping short-lived in-memory
 * copies of list pages and match details. Reads check the matching cache unless forceRefresh is
 * set, then call the API, unwrap the response, map DTOs to domain models and store the result.
 * Writes clear the list caches on success, and updates also store the returned detail. Every call
 * funnels failures into AppException: existing ones pass through, HTTP errors are mapped and I/O
 * errors become network errors.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.common.TtlMemoryCache
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.ActionRequestDto
import com.brasarex.app.feature.match.data.dto.AddTempPlayerRequestDto
import com.brasarex.app.feature.match.data.dto.AwayRosterRequestDto
import com.brasarex.app.feature.match.data.dto.CancelMatchRequestDto
import com.brasarex.app.feature.match.data.dto.CreateLineupTemplateRequestDto
import com.brasarex.app.feature.match.data.dto.CreateLineupTemplateSlotDto
import com.brasarex.app.feature.match.data.dto.CreateMatchRequestDto
import com.brasarex.app.feature.match.data.dto.FinishRequestDto
import com.brasarex.app.feature.match.data.dto.HomeRosterRequestDto
import com.brasarex.app.feature.match.data.dto.LiveResponseDto
import com.brasarex.app.feature.match.data.dto.LiveSummaryDto
import com.brasarex.app.feature.match.data.dto.PutLineupsRequestDto
import com.brasarex.app.feature.match.data.dto.SideLineupDto
import com.brasarex.app.feature.match.data.dto.UndoRequestDto
import com.brasarex.app.feature.match.data.dto.UpdateMatchRequestDto
import com.brasarex.app.feature.match.data.dto.UpdatePlayerRequestDto
import com.brasarex.app.feature.match.data.dto.VersionRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.data.mapper.toDto
import com.brasarex.app.feature.match.data.mapper.toLiveState
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.CreateMatchParams
import com.brasarex.app.feature.match.domain.model.CreateMatchResult
import com.brasarex.app.feature.match.domain.model.LineupPool
import com.brasarex.app.feature.match.domain.model.LineupSlot
import com.brasarex.app.feature.match.domain.model.LineupTemplate
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.LiveBundle
import com.brasarex.app.feature.match.domain.model.LivePollResult
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.LiveSummaryPollResult
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchPlayer
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.StealMove
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest
import com.brasarex.app.feature.match.domain.model.UpdateMatchParams
import com.brasarex.app.feature.match.domain.model.UpdateMatchResult
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

/**
 * As a singleton, one instance and therefore one set of caches is shared by every caller that
 * injects the repository.
 */
@Singleton
class MatchRepositoryImpl @Inject constructor(
    private val api: MatchApiService,
) : MatchRepository {

    /**
     * The list cache gets an explicit constructor argument while the other two use the default;
     * list entries are keyed by a string built from the query, while detail and result entries are
     * keyed by match id.
     */
    private val listCache = TtlMemoryCache<String, List<MatchSummary>>(8_000)
    private val detailCache = TtlMemoryCache<Long, MatchDetail>()
    private val resultCache = TtlMemoryCache<Long, MatchResult>()

    override suspend fun listMatches(
        teamId: Long,
        status: String?,
        page: Int,
        pageSize: Int,
        forceRefresh: Boolean,
    ): List<MatchSummary> {
        // All four query arguments go into the key, so each team, status, page and page size
        // combination has its own entry.
        val key = listKey(teamId, status, page, pageSize)
        // forceRefresh only skips the read; the fresh list is still stored below, replacing any
        // older entry.
        if (!forceRefresh) {
            listCache[key]?.let { return it }
        }
        return try {
            // The put runs in also after mapping, so only a successful, fully mapped response is
            // cached; a thrown error leaves the previous entry untouched.
            api.listMatches(teamId, status, page, pageSize)
                .unwrap()
                .items
                .map { it.toDomain() }
                .also { listCache.put(key, it) }
        } catch (e: AppException) {
            // Caught first so that an AppException raised anywhere in the call is rethrown
            // unchanged instead of being wrapped again.
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            // I/O failures, such as a dropped connection, become AppException.Network with the
            // original error kept as the cause.
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun getMatch(matchId: Long, forceRefresh: Boolean): MatchDetail {
        if (!forceRefresh) {
            // Same read-through pattern as the list, keyed by match id.
            detailCache[matchId]?.let { return it }
        }
        return try {
            api.getMatch(matchId)
                .unwrap()
                .match
                .toDomain()
                .also { detailCache.put(matchId, it) }
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun createMatch(params: CreateMatchParams): CreateMatchResult =
        try {
            val body = CreateMatchRequestDto(
                hostTeamId = params.hostTeamId,
                ruleCode = params.ruleCode,
                limitType = params.limitType,
                scheduledInnings = params.scheduledInnings,
                timeLimitSeconds = params.timeLimitSeconds,
                scheduledStartAt = params.scheduledStartAt,
                venueName = params.venueName,
                homeName = params.homeName,
                awayName = params.awayName,
                homeLogoAssetId = params.homeLogoAssetId,
                awayLogoAssetId = params.awayLogoAssetId,
                null,
                awaySideSource = params.awaySideSource,
                awayTeamId = params.awayTeamId,
                scorerMembershipIds = params.scorerMembershipIds,
                allowTempPlayers = params.allowTempPlayers,
                matchKind = params.matchKind,
            )
            // List caches are cleared only after the create succeeds; the detail cache is left as
            // is.
            api.createMatch(body).unwrap().toDomain().also { invalidateListCaches() }
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }

    override suspend fun updateMatch(
        matchId: Long,
        params: UpdateMatchParams,
    ): UpdateMatchResult =
        try {
            // Only the caller's matchVersion and the away-side fields are sent; no other match
            // fields are part of the update body.
            val body = UpdateMatchRequestDto(
                matchVersion = params.matchVersion,
                awayName = params.awayName,
                awaySideSource = params.awaySideSource,
                awayTeamId = params.awayTeamId,
                awayLogoAssetId = params.awayLogoAssetId,
            )
            val data = api.updateMatch(matchId, body).unwrap()
            // A response with no match raises IllegalStateException through error, which none of
            // the catch clauses below handle, so it escapes unmapped.
            val match = data.match?.toDomain() ?: error("missing match")
            // Prefers the top-level version in the response and falls back to the match's own:
            // with data.matchVersion null and match.matchVersion 7, the result carries version 7.
            UpdateMatchResult(match, data.matchVersion ?: match.matchVersion)
                .also {
                    // Storing the returned match means the next getMatch without forceRefresh sees
                    // the update with no network call, while lists are cleared because their
                    // summaries may be out of date.
                    detailCache.put(matchId, it.match)
                    invalidateListCaches()
                }
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }

    // On success, drops the cached detail/result for the id plus every list cache.
    override suspend fun cancelMatch(matchId: Long, reason: String?) {
        try {
            // AppException is caught first so errors that are already mapped are rethrown
            // unchanged rather than wrapped a second time.
            api.cancelMatch(matchId, CancelMatchRequestDto(reason = reason)).unwrap()
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
        // This is reached only when no exception was thrown, so a failed cancel leaves all caches
        // intact.
        invalidateMatchCaches(matchId)
    }

    // Drops cached detail+result for one match (when known) and every list cache.
    override fun invalidateMatchCaches(matchId: Long?) {
        // A null id skips the per-match eviction, but the list caches are still cleared below.
        if (matchId != null) {
            detailCache.invalidate(matchId)
            resultCache.invalidate(matchId)
        }
        invalidateListCaches()
    }

    // A successful put*Roster evicts only this match's detailCache entry.
    override suspend fun getLineupPool(matchId: Long): LineupPool =
        try {
            // A read only, so no cache is touched here.
            api.getLineupPool(matchId).unwrap().toDomain()
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }

    override suspend fun putAwayRoster(
        matchId: Long,
        matchVersion: Long,
        membershipIds: List<Long>,
    ): LineupPool {
        val pool = try {
            val response = api.putAwayRoster(
                matchId,
                AwayRosterRequestDto(matchVersion = matchVersion, membershipIds = membershipIds),
            ).unwrap()
            // The pool is built from the save response, so no second request is made.
            LineupPool(
                awaySideSource = response.awaySideSource,
                awayCandidates = response.awayCandidates.mapNotNull { it.toDomain() },
                awayTeamId = response.awayTeamId,
                awayRosterConfirmed = response.awayRosterConfirmed ?: response.awayCandidates.isNotEmpty(),
                jerseyRemapped = response.jerseyRemapped.mapNotNull { it.toDomain() },
                matchVersion = response.matchVersion ?: matchVersion,
            )
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
        // Only the detail entry is dropped. The result cache and the list caches are kept.
        detailCache.invalidate(matchId)
        return pool
    }

    override suspend fun putHomeRoster(
        matchId: Long,
        matchVersion: Long,
        membershipIds: List<Long>,
    ): LineupPool {
        val pool = try {
            val response = api.putHomeRoster(
                matchId,
                HomeRosterRequestDto(matchVersion = matchVersion, membershipIds = membershipIds),
            ).unwrap()
            // Only home-side fields are filled here, so a caller must merge this pool with any
            // away data it already holds.
            LineupPool(
                homeItems = response.items.mapNotNull { it.toDomain() },
                homeTeamPool = response.homeTeamPool.mapNotNull { it.toDomain() },
                homeRosterConfirmed = response.homeRosterConfirmed ?: response.items.isNotEmpty(),
                jerseyRemapped = response.jerseyRemapped.mapNotNull { it.toDomain() },
                matchVersion = response.matchVersion ?: matchVersion,
                // Away-side fields stay at their defaults.
            )
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
        // Invalidated only after the save succeeded, so a re-open rebuilds with the fresh roster.
        detailCache.invalidate(matchId)
        return pool
    }

    override suspend fun listLineupTemplates(matchId: Long): List<LineupTemplate> = try {
        // A missing templates list yields an empty result, and templates whose mapping returns
        // null are dropped rather than failing the whole call.
        api.listLineupTemplates(matchId).unwrap().templates.orEmpty().mapNotNull { it.toDomain() }
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    /**
     * Returns the template name as the server reports it.
     */
    override suspend fun createLineupTemplate(matchId: Long, name: String, slots: List<LineupSlot>): String = try {
        val body = CreateLineupTemplateRequestDto(
            name = name,
            // Slots without a member are left out of the template.
            slots = slots.mapNotNull {
                // Only slots that carry a membershipId are sent, so eleven slots with two
                // unassigned produce a request with nine slots.
                val id = it.membershipId ?: return@mapNotNull null
                CreateLineupTemplateSlotDto(id, it.battingOrder, it.fieldingPosition)
            },
        )
        // Falls back to the requested name when the response carries none.
        api.createLineupTemplate(matchId, body).unwrap().name ?: name
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun getLineups(matchId: Long): Lineups = try {
        api.getLineups(matchId).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun putLineups(
        matchId: Long,
        matchVersion: Long,
        home: List<LineupSlot>,
        away: List<LineupSlot>,
        homeBench: List<LineupSlot>,
        awayBench: List<LineupSlot>,
    ): Lineups = try {
        // The four slot lists are grouped into a home side and an away side, each with a lineup
        // and a bench, and matchVersion goes in the body unchanged.
        val body = PutLineupsRequestDto(
            matchVersion = matchVersion,
            home = SideLineupDto(
                slots = home.map { it.toDto() },
                bench = homeBench.map { it.toDto() },
            ),
            away = SideLineupDto(
                slots = away.map { it.toDto() },
                bench = awayBench.map { it.toDto() },
            ),
        )
        // The caller gets the lineups mapped from the server response, not the lists it passed in.
        api.putLineups(matchId, body).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun swapSides(matchId: Long, matchVersion: Long): Lineups {
        try {
            val body = VersionRequestDto(matchVersion = matchVersion)
            val dto = api.swapSides(matchId, body).unwrap()
            val lineups = dto.toDomain()
            // 변형 성공 후 같은 데이터가 즉시 다시 서빙되지 않도록 캐시를 비운다.
            detailCache.invalidate(matchId)
            invalidateListCaches()
            return lineups
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            // Transport failures such as timeouts or dropped connections become
            // AppException.Network, with the original exception kept as the cause.
            throw AppException.Network(cause = e)
        }
    }

    @Throws(AppException.Network::class)
    override suspend fun updateVirtualPlayer(
        matchId: Long,
        matchPlayerId: Long,
        matchVersion: Long,
        nameSnapshot: String?,
        jerseyNumberSnapshot: String?,
    ): Pair<MatchPlayer, Long> {
        try {
            val body = UpdatePlayerRequestDto(
                matchVersion = matchVersion,
                nameSnapshot = nameSnapshot,
                jerseyNumberSnapshot = jerseyNumberSnapshot,
            )
            val dto = api.updatePlayer(matchId, matchPlayerId, body).unwrap()
            // A response without a player makes error() throw IllegalStateException, which none of
            // the catches below handle, so it reaches the caller unmapped.
            val player = dto.player?.toDomain() ?: error("missing player")
            // 서버가 matchVersion을 주지 않으면 요청한 버전을 그대로 쓴다.
            return player to (dto.matchVersion ?: matchVersion)
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun addTempPlayer(
        matchId: Long,
        matchVersion: Long,
        sideCode: String,
        nameSnapshot: String,
        jerseyNumberSnapshot: String,
    ): Pair<MatchPlayer, Long> {
        try {
            val body = AddTempPlayerRequestDto(
                matchVersion = matchVersion,
                sideCode = sideCode,
                nameSnapshot = nameSnapshot,
                jerseyNumberSnapshot = jerseyNumberSnapshot,
            )
            val dto = api.addTempPlayer(matchId, body).unwrap()
            // For example, a request at version 7 whose response omits matchVersion returns the
            // new player paired with 7.
            val player = dto.player?.toDomain() ?: error("missing player")
            // 서버가 matchVersion을 주지 않으면 요청한 버전을 그대로 쓴다.
            return player to (dto.matchVersion ?: matchVersion)
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun startMatch(matchId: Long, matchVersion: Long): LiveState {
        try {
            val body = VersionRequestDto(matchVersion = matchVersion)
            val dto = api.start(matchId, body).unwrap()
            // A missing live state throws before the invalidation lines run, so a malformed
            // response leaves both caches as they were.
            val live = dto.live?.toDomain() ?: error("missing live state")
            // 캐시 무효화: 이후 상세/LIVE 전환을 새 데이터로 반영.
            detailCache.invalidate(matchId)
            invalidateListCaches()
            return live
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun getLive(matchId: Long): LiveBundle = try {
        val r: LiveResponseDto = api.getLive(matchId).unwrap()
        LiveBundle(
            live = r.live?.toDomain() ?: error("missing live state"),
            match = r.match?.toDomain(),
            lineups = r.lineups?.toDomain(),
            canScore = r.canScore,
        )
    } catch (e: AppException) {
        // Failures that are already app-level are rethrown untouched rather than being wrapped
        // again.
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun pollLive(matchId: Long, sinceVersion: Long): LivePollResult = try {
        val r: LiveResponseDto = api.getLive(matchId, sinceVersion).unwrap()
        // Only an explicit true counts as unchanged; a null or false flag builds a full bundle,
        // which then needs live to be present.
        if (r.unchanged == true) {
            // The server's version is preferred, with the caller's as fallback: sinceVersion 7
            // with stateVersion 9 gives Unchanged(9), and with no stateVersion gives Unchanged(7).
            LivePollResult.Unchanged(r.stateVersion ?: sinceVersion)
        } else {
            LivePollResult.Updated(
                LiveBundle(
                    live = r.live?.toDomain() ?: error("missing live state"),
                    match = r.match?.toDomain(),
                    lineups = r.lineups?.toDomain(),
                    canScore = r.canScore,
                ),
            )
        }
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    /**
     * Without a version, the result is always Updated, so the return type is narrowed to that
     * case.
     */
    override suspend fun getLiveSummary(matchId: Long): LiveSummaryPollResult.Updated = try {
        val dto: LiveSummaryDto = api.getLiveSummary(matchId).unwrap()
        LiveSummaryPollResult.Updated(live = dto.toLiveState(matchId), canScore = dto.canScore)
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun pollLiveSummary(matchId: Long, sinceVersion: Long): LiveSummaryPollResult = try {
        val dto: LiveSummaryDto = api.getLiveSummary(matchId, sinceVersion).unwrap()
        when {
            // A null unchanged flag falls to the else branch and is treated as a change.
            dto.unchanged == true ->
                LiveSummaryPollResult.Unchanged(dto.stateVersion ?: sinceVersion)
            else ->
                LiveSummaryPollResult.Updated(
                    live = dto.toLiveState(matchId),
                    canScore = dto.canScore,
                )
        }
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun postPaResult(
        matchId: Long,
        stateVersion: Long,
        resultCode: String,
        extraPayload: Map<String, Any?>,
        clientOperationId: UUID,
    ): LiveState = runAppCatching {
        // Extra entries are copied after resultCode, so an extra entry keyed "resultCode" with a
        // non-null value replaces the given result code.
        val payload: MutableMap<String, Any?> = mutableMapOf("resultCode" to resultCode)
        // Null extra values are left out of the payload.
        extraPayload.forEach { (k, v) ->
            if (v != null) payload[k] = v
        }
        val body = ActionRequestDto(
            clientOperationId = clientOperationId.toString(),
            stateVersion = stateVersion,
            actionType = "PA_RESULT",
            payload = payload,
        )
        // A response with no live state ends in error(), an IllegalStateException that
        // runAppCatching does not catch, so callers get it unchanged.
        api.postAction(matchId, body).unwrap().live?.toDomain()
            ?: error("missing live state")
    }

    override suspend fun postPitch(
        matchId: Long,
        stateVersion: Long,
        pitchCode: String,
        zone: PitchZone?,
        clientOperationId: UUID,
    ): LiveState = runAppCatching {
        val payload = mutableMapOf<String, Any?>("pitchCode" to pitchCode)
        // With a null zone the "zone" key is left out entirely rather than sent as null.
        zone?.let { payload["zone"] = it.toPayload() }
        val body = ActionRequestDto(
            clientOperationId = clientOperationId.toString(),
            stateVersion = stateVersion,
            actionType = "PITCH",
            payload = payload,
        )
        api.postAction(matchId, body).unwrap().live?.toDomain()
            ?: error("missing live state")
    }

    override suspend fun postSteal(
        matchId: Long,
        stateVersion: Long,
        moves: List<StealMove>,
        clientOperationId: UUID,
    ): LiveState = runAppCatching {
        // An empty list fails here before any request is made, and the IllegalArgumentException
        // passes through runAppCatching unchanged.
        require(moves.isNotEmpty()) { "steal moves empty" }
        // A single move is sent flat; several moves go under "moves".
        val stealPayload: Map<String, Any?> =
            if (moves.size == 1) {
                val first = moves.first()
                val m = mutableMapOf<String, Any?>("matchPlayerId" to first.matchPlayerId, "success" to first.success)
                // toBase is sent only for a successful move with a non-blank base, so a failed
                // move sends just matchPlayerId and success even if toBase is set.
                if (first.success && !first.toBase.isNullOrBlank()) {
                    m["toBase"] = first.toBase
                }
                m
            } else {
                mapOf(
                    "moves" to moves.map { move ->
                        val mm = mutableMapOf<String, Any?>("matchPlayerId" to move.matchPlayerId, "success" to move.success)
                        // Each move follows the same toBase rule as the single-move case, and the
                        // list keeps the caller's order.
                        if (move.success && !move.toBase.isNullOrBlank()) {
                            mm["toBase"] = move.toBase
                        }
                        mm
                    },
                )
            }
        val body = ActionRequestDto(
            clientOperationId = clientOperationId.toString(),
            stateVersion = stateVersion,
            actionType = "STEAL",
            payload = stealPayload,
        )
        api.postAction(matchId, body).unwrap().live?.toDomain()
            ?: error("missing live state")
    }

    override suspend fun postRunnerAdvance(
        matchId: Long,
        stateVersion: Long,
        matchPlayerId: Long,
        toBase: String,
        clientOperationId: UUID,
    ): LiveState = runAppCatching {
        // Unlike the steal payload, toBase is always included here.
        val body = ActionRequestDto(
            clientOperationId = clientOperationId.toString(),
            stateVersion = stateVersion,
            actionType = "RUNNER_ADVANCE",
            payload = mapOf(
                "matchPlayerId" to matchPlayerId,
                "toBase" to toBase,
            ),
        )
        api.postAction(matchId, body).unwrap().live?.toDomain()
            ?: error("missing live state")
    }

    /**
     * stateVersion is sent as stateVersion, and clientOperationId is sent as its string
     * form.
     */
    override suspend fun postPaScoreRevert(
        matchId: Long,
        stateVersion: Long,
        fromBase: String,
        mode: String?,
        sourceEventNo: Long?,
        clientOperationId: UUID,
    ): LiveState {
        // App errors pass through, HTTP errors are mapped, I/O errors become network errors
        try {
            val payload = buildMap<String, Any> {
                // fromBase is always sent, trimmed and uppercased, so " 2b " becomes "2B".
                put("fromBase", fromBase.trim().uppercase())
                // A null, empty or all-space mode becomes "" here and the key is left out; " force
                // " is sent as "FORCE".
                val m = mode?.trim()?.uppercase().orEmpty()
                if (m.isNotEmpty()) put("mode", m)
                if (sourceEventNo != null) put("sourceEventNo", sourceEventNo)
            }
            // A reply without a live part reaches error(), whose IllegalStateException matches
            // none of the catch blocks below, so it propagates unchanged.
            return api.postAction(
                matchId,
                ActionRequestDto(
                    clientOperationId = clientOperationId.toString(),
                    stateVersion = stateVersion,
                    actionType = "PA_SCORE_REVERT",
                    payload = payload,
                ),
            ).unwrap().live?.toDomain()
                ?: error("missing live state")
        } catch (e: AppException) {
            // This clause comes first so that an AppException raised inside the try keeps its type
            // and is not wrapped again.
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    /**
     * Unlike fromBase above, reason is sent exactly as given, with no trimming or case change, and
     * both keys are always present.
     */
    override suspend fun postRunnerOut(
        matchId: Long,
        stateVersion: Long,
        matchPlayerId: Long,
        reason: String,
        clientOperationId: UUID,
    ): LiveState {
        try {
            return api.postAction(
                matchId,
                ActionRequestDto(
                    clientOperationId = clientOperationId.toString(),
                    stateVersion = stateVersion,
                    actionType = "RUNNER_OUT",
                    payload = mapOf(
                        "matchPlayerId" to matchPlayerId,
                        "reason" to reason,
                    ),
                ),
            ).unwrap().live?.toDomain()
                ?: error("missing live state")
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    /**
     * A null matchPlayerId produces an empty payload map rather than a null value for the key.
     */
    override suspend fun postExtraRunner(
        matchId: Long,
        stateVersion: Long,
        matchPlayerId: Long?,
        clientOperationId: UUID,
    ): LiveState {
        try {
            val payload = buildMap<String, Any> {
                if (matchPlayerId != null) put("matchPlayerId", matchPlayerId)
            }
            return api.postAction(
                matchId,
                ActionRequestDto(
                    clientOperationId = clientOperationId.toString(),
                    stateVersion = stateVersion,
                    actionType = "EXTRA_RUNNER",
                    payload = payload,
                ),
            ).unwrap().live?.toDomain()
                ?: error("missing live state")
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun postSubstitution(
        matchId: Long,
        stateVersion: Long,
        request: SubstitutionRequest,
        clientOperationId: UUID,
    ): LiveState {
        try {
            // Only kind is always present. Blank strings and null values are dropped, so a request
            // with position "  " and defenseOnly false sends defenseOnly but no position.
            val payload = buildMap<String, Any> {
                put("kind", request.kind)
                request.inMatchPlayerId?.let { put("inMatchPlayerId", it) }
                request.outMatchPlayerId?.let { put("outMatchPlayerId", it) }
                val position = request.position
                if (!position.isNullOrBlank()) put("position", position)
                val dhMode = request.dhMode
                if (!dhMode.isNullOrBlank()) put("dhMode", dhMode)
                request.defenseOnly?.let { put("defenseOnly", it) }
                request.offenseOnly?.let { put("offenseOnly", it) }
                request.battingOrder?.let { put("battingOrder", it) }
            }
            val body = ActionRequestDto(
                clientOperationId = clientOperationId.toString(),
                stateVersion = stateVersion,
                actionType = "SUBSTITUTION",
                payload = payload,
            )
            // The request body is the same kind as in the other actions; it is only built into a
            // variable first before it is sent.
            return api.postAction(matchId, body).unwrap().live?.toDomain()
                ?: error("missing live state")
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    override suspend fun undo(
        matchId: Long,
        stateVersion: Long,
        targetEventNo: Long?,
        clientOperationId: UUID,
    ): LiveState =
        try {
            val res = api.undo(matchId, UndoRequestDto(clientOperationId.toString(), stateVersion, targetEventNo))
            val dto = res.unwrap()
            // A missing live block raises IllegalStateException, which none of the catch
            // clauses below match, so it reaches the caller unmapped.
            dto.live?.toDomain() ?: throw IllegalStateException("missing live state")
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }

    override suspend fun getEvents(
        matchId: Long,
        afterEventNo: Int?,
    ): List<MatchEvent> =
        try {
            api.getEvents(matchId, afterEventNo).unwrap().items.map { it.toDomain() }
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }

    override suspend fun finish(
        matchId: Long,
        stateVersion: Long,
    ): MatchSummary {
        val summary =
            try {
                val res = api.finish(matchId, FinishRequestDto(stateVersion))
                val dto = res.unwrap()
                // Missing response fields fall back to the requested matchId, status FINISHED
                // and version 0, so a sparse body still yields a summary.
                MatchSummary(
                    matchId = dto.matchId ?: matchId,
                    status = dto.status ?: "FINISHED",
                    matchVersion = dto.matchVersion ?: 0L,
                )
            } catch (e: AppException) {
                throw e
            } catch (e: HttpException) {
                throw e.mapHttpException()
            } catch (e: IOException) {
                throw AppException.Network(cause = e)
            }
        // Caches are cleared only after the call returns; any failure throws above and leaves
        // cached entries intact.
        detailCache.invalidate(matchId)
        resultCache.invalidate(matchId)
        invalidateListCaches()
        return summary
    }

    override suspend fun getResult(matchId: Long): MatchResult {
        // A hit returns without a network call; a miss fetches and stores, and a failed fetch
        // stores nothing, so the next call retries.
        resultCache.get(matchId)?.let { return it }
        val result =
            try {
                api.getResult(matchId).unwrap().toDomain()
            } catch (e: AppException) {
                throw e
            } catch (e: HttpException) {
                throw e.mapHttpException()
            } catch (e: IOException) {
                throw AppException.Network(cause = e)
            }
        resultCache.put(matchId, result)
        return result
    }

    // Joins the arguments with pipes, e.g. team 7, status LIVE, page 1, size 20 gives
    // 7|LIVE|1|20.
    private fun listKey(
        teamId: Long,
        status: String?,
        page: Int,
        pageSize: Int,
    ): String = "$teamId|${status ?: ""}|$page|$pageSize"

    // Drops every list entry, whatever its team, status or page.
    private fun invalidateListCaches() {
        listCache.invalidateAll()
    }
}

// Passes AppException through, maps HTTP errors and wraps I/O errors as network errors.
private inline fun <T> runAppCatching(block: () -> T): T =
    try {
        block()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        // The original IOException is kept as the cause, and any other exception type leaves the
        // block untouched.
        throw AppException.Network(cause = e)
    }
