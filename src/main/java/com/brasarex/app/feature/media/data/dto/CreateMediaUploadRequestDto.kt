/*
 * Describes a file before upload. Asset type, content type and byte size are required; the rest
 * may be null.
 */
package com.brasarex.app.feature.media.data.dto

data class CreateMediaUploadRequestDto(
    val assetType: String,
    val contentType: String,
    val fileSizeBytes: Long,
    val originalFilename: String? = null,
    val width: Int? = null,
    val height: Int? = null
)
