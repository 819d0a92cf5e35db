/*
 * Turns match actions into versioned requests for the match API and returns the live state from
 * the reply. Each method builds a payload map and wraps it with the caller's operation id, the
 * expected state version and a fixed action type string. The request is sent with postAction,
 * unwrapped, and its live part is mapped to the domain model. The same three-way exception mapping
 * is repeated in every method, so failures reach callers mostly as AppException.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.ActionRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.SubstitutionRequest
import retrofit2.HttpException
import java.io.IOException
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state apart from the injected api, so the single shared instance can serve concurrent
 * callers.
 */
@Singleton
class MatchRepositoryImpl @Inject constructor(
    private val api: MatchApiService,
) : MatchRepository {

    /**
     * stateVersion is sent as expectedStateVersion, and clientOperationId is sent as its string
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
                    expectedStateVersion = stateVersion,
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
                    expectedStateVersion = stateVersion,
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
                    expectedStateVersion = stateVersion,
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
                expectedStateVersion = stateVersion,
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

}
