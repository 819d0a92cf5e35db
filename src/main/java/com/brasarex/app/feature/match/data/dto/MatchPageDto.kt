/*
 * One page of match summaries; items defaults empty, while the paging counts may be null.
 */
package com.brasarex.app.feature.match.data.dto

data class MatchPageDto(
    val items: List<MatchSummaryDto> = emptyList(),
    val total: Long? = null,
    val page: Int? = null,
    val pageSize: Int? = null,
)
