/*
 * Holds logo upload constants and copy helpers that change only the name or logo fields of a
 * TeamSummary.
 */
package com.brasarex.app.feature.team.presentation

import com.brasarex.app.feature.team.domain.model.TeamSummary

private const val LOGO_JPEG_QUALITY = 92

internal const val CONTENT_TYPE_JPEG = "image/jpeg"

/**
 * 5 × 1024 × 1024 = 5,242,880 bytes.
 */
internal const val MEDIA_MAX_FILE_SIZE_BYTES = 5L * 1024 * 1024

// Copies of a TeamSummary with a single field changed.
internal fun TeamSummary.withName(name: String): TeamSummary = copy(name = name)

/**
 * Sets the asset id and view URL together so they stay paired; passing nulls clears both.
 */
internal fun TeamSummary.withLogo(
    assetId: String?,
    viewUrl: String?,
): TeamSummary = copy(logoAssetId = assetId, logoUrl = viewUrl)
