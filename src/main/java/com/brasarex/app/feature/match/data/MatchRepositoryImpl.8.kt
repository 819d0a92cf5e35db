/*
 * Fetches and changes match data through MatchApiService and turns failures into AppException.
 * Every call runs its response through unwrap and maps DTOs to domain models. Any AppException
 * passes through unchanged, HttpException goes through mapHttpException, and IOException becomes
 * AppException.Network. getResult reads and fills resultCache, while finish clears the match's
 * detail and result entries and the whole list cache once the server call succeeds.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.common.TtlMemoryCache
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.FinishRequestDto
import com.brasarex.app.feature.match.data.dto.UndoRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchEvent
import com.brasarex.app.feature.match.domain.model.MatchResult
import com.brasarex.app.feature.match.domain.model.MatchSummary
import retrofit2.HttpException
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, its injected caches are shared by every caller, so the invalidations in finish
 * reach all readers.
 */
@Singleton
class MatchRepositoryImpl
    @Inject
    constructor(
        private val api: MatchApiService,
        private val listCache: TtlMemoryCache<String, List<MatchSummary>>,
        private val detailCache: TtlMemoryCache<Long, MatchDetail>,
        private val resultCache: TtlMemoryCache<Long, MatchResult>,
    ) : MatchRepository {
        override suspend fun undo(
            matchId: Long,
            stateVersion: Long,
            targetEventNo: Long?,
            clientOperationId: UUID,
        ): LiveState =
            try {
                val res = api.undo(matchId, UndoRequestDto(clientOperationId.toString(), stateVersion, targetEventNo))
                val dto = unwrap(res)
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
                unwrap(api.getEvents(matchId, afterEventNo)).items.map { it.toDomain() }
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
                    val dto = unwrap(res)
                    // Missing response fields fall back to the requested matchId, status FINISHED
                    // and version 0, so a sparse body still yields a summary.
                    MatchSummary(
                        matchId = dto.matchId ?: matchId,
                        status = dto.status ?: "FINISHED",
                        version = dto.matchVersion ?: 0L,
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
                    unwrap(api.getResult(matchId)).toDomain()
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
