package com.brasarex.app.feature.match.data

import com.brasarex.app.core.common.TtlMemoryCache
import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.AddTempPlayerRequestDto
import com.brasarex.app.feature.match.data.dto.UpdatePlayerRequestDto
import com.brasarex.app.feature.match.data.dto.VersionRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.Lineups
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.MatchDetail
import com.brasarex.app.feature.match.domain.model.MatchPlayer

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

@Singleton
class MatchRepositoryImpl @Inject constructor(
    private val api: MatchApiService,
    private val detailCache: TtlMemoryCache<Long, MatchDetail>,
) : MatchRepository {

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
        sideCode: String?,
        nameSnapshot: String?,
        jerseyNumberSnapshot: String?,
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
}
