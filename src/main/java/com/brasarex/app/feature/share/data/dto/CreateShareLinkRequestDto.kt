/*
 * Request body for creating a share link; only linkType is required.
 */
package com.brasarex.app.feature.share.data.dto

data class CreateShareLinkRequestDto(
    val linkType: String,
    val matchId: Long? = null,
    val teamId: Long? = null,
    val kind: String? = null,
)
