/*
 * Bundles a shared view: link type, team and match ids, token, and optional result, events and
 * board; every field is nullable and defaults to null.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicShareViewDto(
    val linkType: String? = null,
    val teamId: Long? = null,
    val teamName: String? = null,
    val matchId: Long? = null,
    val token: String? = null,
    val result: PublicShareResultDto? = null,
    val events: List<PublicShareEventDto>? = null,
    val board: PublicShareBoardDto? = null
)
