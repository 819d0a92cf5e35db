/*
 * Wraps a list of lineup templates, and the list itself is null when absent.
 */
package com.brasarex.app.feature.match.data.dto

data class LineupTemplatesResponseDto(
    val templates: List<LineupTemplateDto>? = null,
)
