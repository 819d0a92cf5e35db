/*
 * Declares the suspending data-access contract for matches: listing, creating and editing them,
 * managing lineups and rosters, recording live play, and finishing with a result. Calls that
 * change a match take a version number the caller read earlier (matchVersion, or stateVersion
 * during live play). They return the refreshed model (Lineups, LineupPool, LiveState or
 * MatchSummary) rather than nothing. Live polling takes a sinceVersion, and a separate
 * non-suspending call drops cached match data.
 */
package com.brasarex.app.feature.match.domain

import com.brasarex.app.core.network.AppException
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

import java.util.UUID

interface MatchRepository {
    /**
     * With the defaults, a plain call asks for page 1 with 50 items and no status filter;
     * forceRefresh is false unless the caller passes true.
     */
    suspend fun listMatches(teamId: Long, status: String? = null, page: Int = 1, pageSize: Int = 50, forceRefresh: Boolean = false): List<MatchSummary>
    suspend fun createMatch(params: CreateMatchParams): CreateMatchResult
    suspend fun getMatch(matchId: Long, forceRefresh: Boolean = false): MatchDetail
    @Throws(AppException::class)
    suspend fun updateMatch(matchId: Long, params: UpdateMatchParams): UpdateMatchResult
    suspend fun cancelMatch(matchId: Long, reason: String? = null)

    suspend fun getLineups(matchId: Long): Lineups
    suspend fun listLineupTemplates(matchId: Long): List<LineupTemplate>
    /**
     * Both bench lists default to empty, so a call that names only home and away passes empty
     * benches; AppException.Network is declared for Java callers as above.
     */
    @Throws(AppException.Network::class)
    suspend fun putLineups(matchId: Long, matchVersion: Long, home: List<LineupSlot>, away: List<LineupSlot>, homeBench: List<LineupSlot> = emptyList(), awayBench: List<LineupSlot> = emptyList()): Lineups
    suspend fun swapSides(matchId: Long, matchVersion: Long): Lineups
    suspend fun createLineupTemplate(matchId: Long, name: String, slots: List<LineupSlot>): String

    suspend fun getLineupPool(matchId: Long): LineupPool
    suspend fun putHomeRoster(matchId: Long, matchVersion: Long, membershipIds: List<Long>): LineupPool
    suspend fun putAwayRoster(matchId: Long, matchVersion: Long, membershipIds: List<Long>): LineupPool
    /**
     * The side is passed as a plain code string, and the result pairs the new MatchPlayer with a
     * Long.
     */
    suspend fun addTempPlayer(matchId: Long, matchVersion: Long, sideCode: String, nameSnapshot: String, jerseyNumberSnapshot: String): Pair<MatchPlayer, Long>
    /**
     * Both snapshot fields default to null, so a call may supply the name, the jersey number, both
     * or neither.
     */
    @Throws(AppException.Network::class)
    suspend fun updateVirtualPlayer(matchId: Long, matchPlayerId: Long, matchVersion: Long, nameSnapshot: String? = null, jerseyNumberSnapshot: String? = null): Pair<MatchPlayer, Long>

    suspend fun startMatch(matchId: Long, matchVersion: Long): LiveState
    suspend fun getLive(matchId: Long): LiveBundle
    /**
     * Unlike pollLiveSummary, which can return any LiveSummaryPollResult, this call is typed to
     * return only the Updated case.
     */
    suspend fun getLiveSummary(matchId: Long): LiveSummaryPollResult.Updated
    suspend fun pollLive(matchId: Long, sinceVersion: Long): LivePollResult
    suspend fun pollLiveSummary(matchId: Long, sinceVersion: Long): LiveSummaryPollResult
    suspend fun getEvents(matchId: Long, afterEventNo: Int? = null): List<MatchEvent>

    /**
     * The clientOperationId default is evaluated on every call, so each call without an explicit
     * id gets a fresh UUID; a retry meant to repeat the same operation must pass the original UUID
     * itself. The same holds for every live-play post below.
     */
    suspend fun postPitch(matchId: Long, stateVersion: Long, pitchCode: String, zone: PitchZone? = null, clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postPaResult(matchId: Long, stateVersion: Long, resultCode: String, extraPayload: Map<String, Any?> = emptyMap(), clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postPaScoreRevert(matchId: Long, stateVersion: Long, fromBase: String, mode: String? = null, sourceEventNo: Long? = null, clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postRunnerAdvance(matchId: Long, stateVersion: Long, matchPlayerId: Long, toBase: String, clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postRunnerOut(matchId: Long, stateVersion: Long, matchPlayerId: Long, reason: String, clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postExtraRunner(matchId: Long, stateVersion: Long, matchPlayerId: Long? = null, clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postSteal(matchId: Long, stateVersion: Long, moves: List<StealMove>, clientOperationId: UUID = UUID.randomUUID()): LiveState
    suspend fun postSubstitution(matchId: Long, stateVersion: Long, request: SubstitutionRequest, clientOperationId: UUID = UUID.randomUUID()): LiveState
    /**
     * targetEventNo defaults to null, so a call may omit the event number entirely.
     */
    suspend fun undo(matchId: Long, stateVersion: Long, targetEventNo: Long? = null, clientOperationId: UUID = UUID.randomUUID()): LiveState

    suspend fun finish(matchId: Long, stateVersion: Long): MatchSummary
    suspend fun getResult(matchId: Long): MatchResult

    /**
     * This is not a suspend function, so it can be called outside a coroutine; matchId defaults to
     * null.
     */
    fun invalidateMatchCaches(matchId: Long? = null)
}
