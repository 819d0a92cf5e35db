/*
 * Wraps exactly one join application, held in the required application field.
 */
package com.brasarex.app.feature.team.data.dto

data class ApplicationDataDto(
    val application: JoinApplicationDto,
)
