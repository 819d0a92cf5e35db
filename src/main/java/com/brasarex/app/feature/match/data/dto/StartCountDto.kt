package com.brasarex.app.feature.match.data.dto

/** Ball-strike count. */
data class StartCountDto(
    val balls: Int? = null,
    val strikes: Int? = null,
)
