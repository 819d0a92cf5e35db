/*
 * Describes a created share link: an id defaulting to zero, plus nullable token, type, team,
 * match, path, URL and creation time.
 */
package com.brasarex.app.feature.share.data.dto

data class ShareLinkCreatedDto(
    val linkId: Long = 0,
    val token: String? = null,
    val linkType: String? = null,
    val teamId: Long? = null,
    val matchId: Long? = null,
    val sharePath: String? = null,
    val shareUrl: String? = null,
    val createdAt: String? = null
)
