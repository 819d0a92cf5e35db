package com.brasarex.app.feature.match.data.dto

/** Minimal request body carrying only the match version. */
data class VersionRequestDto(
    val matchVersion: Long
)
