/*
 * Result of finishing an upload; only the asset ID is guaranteed.
 */
package com.brasarex.app.feature.media.data.dto

data class MediaCompleteResponseDto(
    val assetId: String,
    val status: String? = null,
    val url: String? = null
)
