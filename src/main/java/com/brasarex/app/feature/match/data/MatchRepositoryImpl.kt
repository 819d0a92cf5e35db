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
import com.brasarex.app.feature.match.data.dto.CreateMatchRequestDto
import com.brasarex.app.feature.match.data.dto.UpdateMatchRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.CreateMatchParams
import com.brasarex.app.feature.match.domain.model.CreateMatchResult
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSummary
import com.brasarex.app.feature.match.domain.model.UpdateMatchParams
import com.brasarex.app.feature.match.domain.model.UpdateMatchResult

import java.io.IOException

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
        status: String,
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

}
