/*
 * One page of team summaries plus optional total count, page number and page size.
 */
package com.brasarex.app.feature.team.data.dto

data class SearchDataDto(
    val items: List<TeamSummaryDto> = emptyList(),
    val total: Long? = null,
    val page: Int? = null,
    val pageSize: Int? = null,
)
