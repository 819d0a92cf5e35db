package com.brasarex.app.feature.match.data.dto

// reason is optional free-text.
data class CancelMatchRequestDto(
    val reason: String? = null,
)
