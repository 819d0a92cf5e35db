/*
 * Template creation reply with id, name and version, each nullable and null by default.
 */
package com.brasarex.app.feature.match.data.dto

data class CreateLineupTemplateResponseDto(
    val id: Long? = null,
    val name: String? = null,
    val version: Long? = null,
)
