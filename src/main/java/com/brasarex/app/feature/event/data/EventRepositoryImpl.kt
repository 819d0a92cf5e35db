package com.brasarex.app.feature.event.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.event.data.dto.CancelEventRequestDto
import com.brasarex.app.feature.event.data.dto.ConfirmRosterRequestDto
import com.brasarex.app.feature.event.data.dto.CreateEventRequestDto
import com.brasarex.app.feature.event.data.mapper.toDomain
import com.brasarex.app.feature.event.domain.EventRepository
import com.brasarex.app.feature.event.domain.model.ConfirmRosterResult
import com.brasarex.app.feature.event.domain.model.CreateEventParams
import com.brasarex.app.feature.event.domain.model.CreateEventResult
import com.brasarex.app.feature.event.domain.model.EventBoard
import com.brasarex.app.feature.event.domain.model.EventDetail
import com.brasarex.app.feature.event.domain.model.EventSummary

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.HttpException

/** [EventRepository] 的真实实现：转发 API + 映射 DTO→domain。 */
@Singleton
class EventRepositoryImpl @Inject constructor(
    private val api: EventApiService,
) : EventRepository {

    /**
     * Every method here uses the same three catch branches: an AppException from inside the try,
     * for example from unwrap, is rethrown as is; a Retrofit HttpException is turned into a thrown
     * value by mapHttpException; an IOException becomes AppException.Network.
     */
    override suspend fun createEvent(params: CreateEventParams): CreateEventResult = try {
        // The domain's startAtIso and deadlineIso are sent as the DTO fields startAt and deadline,
        // while the other fields keep their names.
        val resp = api.createEvent(
            teamId = params.teamId,
            body = CreateEventRequestDto(
                title = params.title, eventType = params.eventType,
                startAt = params.startAtIso, deadline = params.deadlineIso,
                venueName = params.venueName, opponentName = params.opponentName,
                note = params.note, allowLate = params.allowLate,
            ),
        )
        // unwrap reads the payload out of the response, and its eventId, shareToken and mpPath are
        // handed unchanged to the domain result.
        val data = resp.unwrap()
        CreateEventResult(eventId = data.eventId, shareToken = data.shareToken, mpPath = data.mpPath)
    } catch (e: AppException) {
        // This branch comes first so that an error that is already an AppException keeps its type,
        // even if that type could also match a later branch.
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        // The IOException is kept as the cause, so the original I/O failure still shows in the
        // stack trace.
        throw AppException.Network(cause = e)
    }

    override suspend fun listEvents(teamId: Long, page: Int, pageSize: Int): List<EventSummary> = try {
        // A null items list becomes an empty list instead of failing the map step. The page and
        // pageSize values are passed to the API without checks.
        api.listEvents(teamId = teamId, page = page, pageSize = pageSize).unwrap().items.orEmpty().map { it.toDomain() }
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun getEvent(eventId: Long): EventDetail = try {
        api.getEvent(eventId).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun getBoard(eventId: Long): EventBoard = try {
        api.getBoard(eventId).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun cancelEvent(eventId: Long, version: Long, cancelReason: String?): EventDetail = try {
        // The caller's version and the optional cancelReason go together in the request body. The
        // reply is mapped to EventDetail, the same type that getEvent returns.
        api.cancelEvent(eventId = eventId, body = CancelEventRequestDto(version = version, cancelReason = cancelReason)).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun confirmRoster(eventId: Long, version: Long, signupIds: List<Long>): ConfirmRosterResult = try {
        // The signupIds list is sent exactly as given, with no deduplication and no check for an
        // empty list.
        api.confirmRoster(eventId = eventId, body = ConfirmRosterRequestDto(version = version, signupIds = signupIds)).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw e.mapHttpException()
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }
}
