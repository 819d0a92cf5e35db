/*
 * Result flag for deleting a lineup template; null unless a value is supplied.
 */
package com.brasarex.app.feature.team.data.dto

data class LineupTemplateDeletedDto(
    val deleted: Boolean? = null,
)
