/*
 * Carries a revoked link's id and its optional revocation timestamp.
 */
package com.brasarex.app.feature.share.data.dto

data class ShareLinkRevokeDto(
    val linkId: Long = 0,
    val revokedAt: String? = null,
)
