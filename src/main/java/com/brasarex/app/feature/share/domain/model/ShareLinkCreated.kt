package com.brasarex.app.feature.share.domain.model

/** Payload returned when creating a share link. */
data class ShareLinkCreated(
    val linkId: Long,
    val token: String,
    val linkType: String,
    val teamId: Long?,
    val matchId: Long?,
    val shareUrl: String
)
