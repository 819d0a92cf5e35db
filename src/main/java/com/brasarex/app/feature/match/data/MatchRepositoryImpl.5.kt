/*
 * Loads live match data from MatchApiService and turns the responses into domain results, either
 * as a full fetch or as a versioned poll. Every method follows the same path: unwrap the API
 * response, map the DTOs to domain models, and normalise failures. AppException passes through
 * as-is, HttpException goes through mapHttpException, and IOException becomes
 * AppException.Network. The class keeps no state besides the injected api, so calls need no
 * particular order.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.LiveResponseDto
import com.brasarex.app.feature.match.data.dto.LiveSummaryDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.data.mapper.toLiveState
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LiveBundle
import com.brasarex.app.feature.match.domain.model.LivePollResult
import com.brasarex.app.feature.match.domain.model.LiveSummaryPollResult
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class MatchRepositoryImpl @Inject constructor(
    private val api: MatchApiService,
) : MatchRepository {

    override suspend fun getLive(matchId: Long): LiveBundle = try {
        val r: LiveResponseDto = unwrap(api.getLive(matchId))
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
        val r: LiveResponseDto = unwrap(api.getLive(matchId, sinceVersion))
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
        val dto: LiveSummaryDto = unwrap(api.getLiveSummary(matchId))
        LiveSummaryPollResult.Updated(current = dto.toLiveState(matchId), canScore = dto.canScore)
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun pollLiveSummary(matchId: Long, sinceVersion: Long): LiveSummaryPollResult = try {
        val dto: LiveSummaryDto = unwrap(api.getLiveSummary(matchId, sinceVersion))
        when {
            // A null unchanged flag falls to the else branch and is treated as a change.
            dto.unchanged == true ->
                LiveSummaryPollResult.Unchanged(dto.stateVersion ?: sinceVersion)
            else ->
                LiveSummaryPollResult.Updated(
                    current = dto.toLiveState(matchId),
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

}
