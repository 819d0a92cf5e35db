/*
 * Retrofit suspend declarations for media uploading: one call creates an upload and another marks
 * a given asset id complete.
 */
package com.brasarex.app.feature.media.data

import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.feature.media.data.dto.CreateMediaUploadRequestDto
import com.brasarex.app.feature.media.data.dto.MediaCompleteResponseDto
import com.brasarex.app.feature.media.data.dto.MediaUploadResponseDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MediaApiService {

    /**
     * Sends the request DTO as the POST body to media/uploads and returns the reply wrapped in
     * ApiResponse.
     */
    @POST("media/uploads")
    suspend fun createUpload(
        @Body body: CreateMediaUploadRequestDto,
    ): ApiResponse<MediaUploadResponseDto>

    /**
     * The assetId argument fills the {assetId} path segment, so this request sends no body.
     */
    @POST("media/{assetId}/complete")
    suspend fun complete(
        @Path("assetId") assetId: String,
    ): ApiResponse<MediaCompleteResponseDto>
}
