/*
 * Sends match operations to MatchApiService and turns transport failures into AppException, while
 * keeping two in-memory TTL caches keyed by match id in step with server writes. Every call
 * unwraps the response and passes AppException through unchanged. It maps HttpException through
 * mapHttpException and wraps IOException as AppException.Network. Cache eviction runs only after a
 * call returns normally, because every catch branch rethrows. The roster saves build a LineupPool
 * straight from the save response rather than fetching the pool again.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.common.TtlMemoryCache
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.AwayRosterRequestDto
import com.brasarex.app.feature.match.data.dto.CancelMatchRequestDto
import com.brasarex.app.feature.match.data.dto.HomeRosterRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LineupPool
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchResult
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

/**
 * Singleton scope means every caller shares one instance, and so the same two caches.
 */
@Singleton
class MatchRepositoryImpl @Inject constructor(
    private val api: MatchApiService,
    // Keyed by matchId for single-item reads.
    private val detailCache: TtlMemoryCache<Long, MatchDetail>,
    private val resultCache: TtlMemoryCache<Long, MatchResult>,
) : MatchRepository {

    // On success, drops the cached detail/result for the id plus every list cache.
    override suspend fun cancelMatch(matchId: Long, reason: String) {
        try {
            // AppException is caught first so errors that are already mapped are rethrown
            // unchanged rather than wrapped a second time.
            unwrap(api.cancelMatch(matchId, CancelMatchRequestDto(reason = reason)))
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
            unwrap(api.getLineupPool(matchId)).toDomain()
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
            val response = unwrap(
                api.putAwayRoster(
                    matchId,
                    AwayRosterRequestDto(matchVersion = matchVersion, membershipIds = membershipIds),
                ),
            )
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
            val response = unwrap(
                api.putHomeRoster(
                    matchId,
                    HomeRosterRequestDto(matchVersion = matchVersion, membershipIds = membershipIds),
                ),
            )
            // Only home-side fields are filled here, so a caller must merge this pool with any
            // away data it already holds.
            LineupPool(
                homeCandidates = response.items.mapNotNull { it.toDomain() },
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
}
