/*
 * Reply to starting an upload; every field except the asset ID may be null.
 */
package com.brasarex.app.feature.media.data.dto

data class MediaUploadResponseDto(
    val assetId: String,
    val objectKey: String? = null,
    val bucket: String? = null,
    val uploadUrl: String? = null
)
