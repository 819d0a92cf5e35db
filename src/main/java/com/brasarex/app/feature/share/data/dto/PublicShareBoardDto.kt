/*
 * Groups board rows under one team; missing rows default to an empty list.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicShareBoardDto(
    val teamId: Long = 0L,
    val teamName: String? = null,
    val kind: String? = null,
    val items: List<PublicBoardRowDto> = emptyList()
)
