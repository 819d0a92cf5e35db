/*
 * Turns share API calls into domain results. Each method calls ShareApiService, unwraps the
 * ApiResponse envelope, maps the DTO to a domain model and converts failures to AppException.
 * Callers therefore handle one exception family.
 */
package com.brasarex.app.feature.share.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.share.data.dto.CreateShareLinkRequestDto
import com.brasarex.app.feature.share.domain.ShareRepository
import com.brasarex.app.feature.share.domain.model.PublicShareView
import com.brasarex.app.feature.share.domain.model.ShareLinkCreated
import retrofit2.HttpException
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ShareRepositoryImpl @Inject constructor(
    private val api: ShareApiService,
) : ShareRepository {

    // AppException은 그대로, HTTP 오류는 매핑해서, I/O 오류는 Network로 감싸서 던진다.
    override suspend fun createMatchShare(
        linkType: String,
        matchId: Long,
    ): ShareLinkCreated = try {
        // Only linkType and matchId are passed, so the other request fields keep their DTO
        // defaults.
        api.create(
            CreateShareLinkRequestDto(
                linkType = linkType,
                matchId = matchId,
            ),
        ).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        // Retrofit suspend calls throw HttpException for non-2xx responses, and mapHttpException
        // turns these into the app's error type.
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun createBoardShare(teamId: Long, kind: String): ShareLinkCreated =
        try {
            // The link type is fixed here. For example, createBoardShare(7, kind) sends
            // TEAM_BATTING_BOARD with teamId 7.
            api.create(
                CreateShareLinkRequestDto(
                    linkType = "TEAM_BATTING_BOARD",
                    teamId = teamId,
                    kind = kind,
                ),
            ).unwrap().toDomain()
        } catch (e: AppException) {
            throw e
        } catch (e: HttpException) {
            throw mapHttpException(e)
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }

    override suspend fun revoke(linkId: Long): Unit = try {
        api.revoke(linkId).unwrap()
        // The revoke DTO is dropped, but unwrap still runs so that a failed envelope becomes an
        // exception.
        Unit
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }

    override suspend fun viewByToken(token: String): PublicShareView = try {
        // The token goes to the public endpoint without any local validation.
        api.view(token).unwrap().toDomain()
    } catch (e: AppException) {
        throw e
    } catch (e: HttpException) {
        throw mapHttpException(e)
    } catch (e: IOException) {
        throw AppException.Network(cause = e)
    }
}
