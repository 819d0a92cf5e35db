package com.brasarex.app.feature.match.data.dto

/** A substitution payload. */
data class SubstitutionDto(
    val kind: String? = null,
    val position: String? = null,
    val inMatchPlayerId: Long? = null,
    val outMatchPlayerId: Long? = null,
    val inJerseyNumber: String? = null,
    val inName: String? = null,
)
