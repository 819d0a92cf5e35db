/*
 * Holds a page of join applications; items default to empty, and paging fields may be null.
 */
package com.brasarex.app.feature.team.data.dto

data class ApplicationsDataDto(
    val items: List<JoinApplicationDto> = emptyList(),
    val total: Long? = null,
    val page: Int? = null,
    val pageSize: Int? = null,
)
