/*
 * Talks to the match API for lineup templates and lineups and turns its responses into domain
 * models. Each method builds a request DTO where needed, calls the injected service, calls
 * unwrap() on the response and maps the result. All four methods share the same error handling: an
 * AppException passes through unchanged, a Retrofit HttpException is converted by
 * mapHttpException, and an IOException becomes AppException.Network with the original as its
 * cause. Any other exception type propagates as thrown.
 */
package com.brasarex.app.feature.match.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.match.data.dto.CreateLineupTemplateRequestDto
import com.brasarex.app.feature.match.data.dto.CreateLineupTemplateSlotDto
import com.brasarex.app.feature.match.data.dto.PutLineupsRequestDto
import com.brasarex.app.feature.match.data.dto.SideLineupDto
import com.brasarex.app.feature.match.data.mapper.toDomain
import com.brasarex.app.feature.match.data.mapper.toDto
import com.brasarex.app.feature.match.domain.MatchRepository
import com.brasarex.app.feature.match.domain.model.LineupSlot
import com.brasarex.app.feature.match.domain.model.LineupTemplate
import com.brasarex.app.feature.match.domain.model.Lineups

import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

@Singleton
class MatchRepositoryImpl @Inject constructor(
    private val api: MatchApiService,
) : MatchRepository {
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
                lineup = home.map { it.toDto() },
                bench = homeBench.map { it.toDto() },
            ),
            away = SideLineupDto(
                lineup = away.map { it.toDto() },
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

}
