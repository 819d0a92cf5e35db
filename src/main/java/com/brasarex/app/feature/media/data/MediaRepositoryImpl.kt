/*
 * Uploads an image asset in three steps and returns its asset id. It asks the API to create an
 * upload record, PUTs the raw bytes to the URL that comes back through a dedicated OkHttp client,
 * then tells the API the upload is complete. The team-logo and avatar entry points differ only in
 * the asset type string they pass. Retrofit HTTP errors and I/O errors become AppException
 * subtypes, and an AppException that is already thrown passes through unchanged.
 */
package com.brasarex.app.feature.media.data

import com.brasarex.app.core.network.AppException
import com.brasarex.app.core.network.mapHttpException
import com.brasarex.app.core.network.unwrap
import com.brasarex.app.feature.media.data.dto.CreateMediaUploadRequestDto
import com.brasarex.app.feature.media.data.dto.MediaUploadResponseDto
import com.brasarex.app.feature.media.domain.MediaRepository
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException

@Singleton
class MediaRepositoryImpl @Inject constructor(
    private val api: MediaApiService,
    @param:Named("ossUploadClient") private val ossUploadClient: OkHttpClient,
) : MediaRepository {

    override suspend fun uploadTeamLogo(
        bytes: ByteArray,
        contentType: String,
        filename: String?,
        width: Int?,
        height: Int?,
    ): String = upload(ASSET_TEAM_LOGO, bytes, contentType, filename, width, height)

    override suspend fun uploadUserAvatar(
        bytes: ByteArray,
        contentType: String,
        filename: String?,
        width: Int?,
        height: Int?,
    ): String = upload(ASSET_USER_AVATAR, bytes, contentType, filename, width, height)

    private suspend fun upload(
        assetType: String,
        bytes: ByteArray,
        contentType: String,
        filename: String?,
        width: Int?,
        height: Int?,
    ): String {
        try {
            // The type is normalized once, so the type declared to the API matches the
            // Content-Type header on the PUT.
            val normalizedType = normalizeImageContentType(contentType)
            // The declared fileSizeBytes is the byte array's length.
            val env = api.createUpload(
                CreateMediaUploadRequestDto(
                    assetType = assetType,
                    contentType = normalizedType,
                    fileSizeBytes = bytes.size.toLong(),
                    originalFilename = filename,
                    width = width,
                    height = height,
                ),
            ).unwrap<MediaUploadResponseDto>()
            val uploadUrl = env.uploadUrl
            // Bytes are only sent when the server hands back an HTTP(S) upload URL.
            if (!uploadUrl.isNullOrBlank() && uploadUrl.startsWith("http", ignoreCase = true)) {
                putBytes(uploadUrl, bytes, normalizedType)
            }
            // Completion runs even when no bytes were PUT because the URL was blank or not HTTP,
            // so the asset is finalized either way.
            api.complete(env.assetId).unwrap()
            return env.assetId
        } catch (e: AppException) {
            // Already-mapped errors are rethrown as they are, ahead of the broader handlers below.
            throw e
        } catch (e: HttpException) {
            throw e.mapHttpException()
        } catch (e: IOException) {
            throw AppException.Network(cause = e)
        }
    }

    /**
     * The blocking execute() call runs on the IO dispatcher so the suspending caller's thread is
     * not blocked.
     */
    private suspend fun putBytes(url: String, bytes: ByteArray, contentType: String) =
        withContext(Dispatchers.IO) {
            val body = bytes.toRequestBody(contentType.toMediaType())
            val req = Request.Builder()
                .url(url)
                .put(body)
                .header("Content-Type", contentType)
                .build()
            // use() closes the response whether or not the status is successful. A non-2xx status
            // throws IllegalStateException carrying the code.
            ossUploadClient.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) {
                    error("OSS upload failed: HTTP ${resp.code}")
                }
            }
        }

    companion object {
        private const val ASSET_TEAM_LOGO = "TEAM_LOGO"
        private const val ASSET_USER_AVATAR = "USER_AVATAR"

        fun normalizeImageContentType(raw: String): String {
            // Parameters after ';' are dropped and the result is lowercased. For example,
            // "Image/JPG; q=1" becomes "image/jpg", which then maps to "image/jpeg".
            val base = raw.substringBefore(';').trim().lowercase()
            return when (base) {
                "image/jpg" -> "image/jpeg"
                else -> base
            }
        }
    }
}
