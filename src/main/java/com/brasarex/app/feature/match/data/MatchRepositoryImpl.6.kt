/*
 * Builds one ActionRequestDto per live-match action, carrying the action type, the caller's
 * operation id and the state version it was based on, posts it through the single postAction
 * endpoint, and returns the response's live state mapped to the domain model. Every method runs
 * inside runAppCatching, so HTTP and I/O failures reach callers as AppException.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.ActionRequestDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LiveState
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.model.StealMove
import java.io.IOException
import java.util.UUID
import javax.inject.Singleton
import retrofit2.HttpException

@Singleton
class MatchRepositoryImpl(
    private val api: MatchApiService,
) : MatchRepository {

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
            baseStateVersion = stateVersion,
            actionType = "PA_RESULT",
            payload = payload,
        )
        // A response with no live state ends in error(), an IllegalStateException that
        // runAppCatching does not catch, so callers get it unchanged.
        unwrap(api.postAction(matchId, body)).live?.toDomain()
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
            baseStateVersion = stateVersion,
            actionType = "PITCH",
            payload = payload,
        )
        unwrap(api.postAction(matchId, body)).live?.toDomain()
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
            baseStateVersion = stateVersion,
            actionType = "STEAL",
            payload = stealPayload,
        )
        unwrap(api.postAction(matchId, body)).live?.toDomain()
            ?: error("missing live state")
    }

    override suspend fun postRunnerAdvance(
        matchId: Long,
        stateVersion: Long,
        matchPlayerId: Long,
        toBase: String?,
        clientOperationId: UUID,
    ): LiveState = runAppCatching {
        // Unlike the steal payload, toBase is always included here, so a null base is sent as a
        // "toBase" key with a null value.
        val body = ActionRequestDto(
            clientOperationId = clientOperationId.toString(),
            baseStateVersion = stateVersion,
            actionType = "RUNNER_ADVANCE",
            payload = mapOf(
                "matchPlayerId" to matchPlayerId,
                "toBase" to toBase,
            ),
        )
        unwrap(api.postAction(matchId, body)).live?.toDomain()
            ?: error("missing live state")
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
