/*
 * Declares the Retrofit endpoints for events: creating and listing events under a team, and
 * reading, cancelling, fetching the board of, and confirming the roster of a single event. Every
 * call is a suspend function whose JSON body is wrapped in ApiResponse around a DTO, and request
 * bodies are serialized from the matching request DTOs.
 */
package com.brasarex.app.feature.event.data

import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.feature.event.data.dto.BoardDataDto
import com.brasarex.app.feature.event.data.dto.CancelEventRequestDto
import com.brasarex.app.feature.event.data.dto.ConfirmRosterDataDto
import com.brasarex.app.feature.event.data.dto.ConfirmRosterRequestDto
import com.brasarex.app.feature.event.data.dto.CreateEventRequestDto
import com.brasarex.app.feature.event.data.dto.EventDetailDto
import com.brasarex.app.feature.event.data.dto.EventListDataDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface EventApiService {

    @POST("teams/{teamId}/events")
    suspend fun createEvent(
        @Path("teamId") teamId: Long,
        @Body body: CreateEventRequestDto
    ): ApiResponse<EventDetailDto>

    /**
     * Retrofit leaves out a null query parameter, so the default status sends no status filter;
     * for example, listEvents(5) requests teams/5/events?page=1&pageSize=20.
     */
    @GET("teams/{teamId}/events")
    suspend fun listEvents(
        @Path("teamId") teamId: Long,
        @Query("status") status: String? = null,
        @Query("page") page: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): ApiResponse<EventListDataDto>

    @GET("events/{eventId}")
    suspend fun getEvent(@Path("eventId") eventId: Long): ApiResponse<EventDetailDto>

    /**
     * Cancelling is a POST with a CancelEventRequestDto body and returns an EventDetailDto, as
     * create and get do.
     */
    @POST("events/{eventId}/cancel")
    suspend fun cancelEvent(
        @Path("eventId") eventId: Long,
        @Body body: CancelEventRequestDto
    ): ApiResponse<EventDetailDto>

    @GET("events/{eventId}/board")
    suspend fun getBoard(@Path("eventId") eventId: Long): ApiResponse<BoardDataDto>

    @POST("events/{eventId}/confirm-roster")
    suspend fun confirmRoster(
        @Path("eventId") eventId: Long,
        @Body body: ConfirmRosterRequestDto
    ): ApiResponse<ConfirmRosterDataDto>
}
