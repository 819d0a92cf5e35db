/*
 * Declares the share feature's suspend Retrofit endpoints. Each one returns an ApiResponse
 * envelope that the repository unwraps. Paths resolve against the base URL of the Retrofit
 * instance.
 */
package com.brasarex.app.feature.share.data

import com.brasarex.app.core.network.ApiResponse
import com.brasarex.app.feature.share.data.dto.CreateShareLinkRequestDto
import com.brasarex.app.feature.share.data.dto.PublicShareViewDto
import com.brasarex.app.feature.share.data.dto.ShareLinkCreatedDto
import com.brasarex.app.feature.share.data.dto.ShareLinkRevokeDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Share slice의 Retrofit 서비스.
 *
 * - [create]: 공유 링크 생성.
 * - [view]: token으로 공개 공유 내용 조회.
 * - [revoke]: linkId로 공유 링크 폐기.
 */
interface ShareApiService {

    /**
     * Link type and target ids travel in the JSON body, so one endpoint creates every kind of
     * link.
     */
    @POST("share-links")
    suspend fun create(
        @Body body: CreateShareLinkRequestDto,
    ): ApiResponse<ShareLinkCreatedDto>

    /**
     * Read-only lookup under the public prefix, keyed by the token string.
     */
    @GET("public/share/{token}")
    suspend fun view(
        @Path("token") token: String,
    ): ApiResponse<PublicShareViewDto>

    /**
     * Revocation is a POST on the numeric link id, with no body.
     */
    @POST("share-links/{linkId}/revoke")
    suspend fun revoke(
        @Path("linkId") linkId: Long,
    ): ApiResponse<ShareLinkRevokeDto>
}
