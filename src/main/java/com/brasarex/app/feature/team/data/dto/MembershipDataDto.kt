package com.brasarex.app.feature.team.data.dto

/** Wraps a single membership. */
data class MembershipDataDto(
    val membership: MembershipDto? = null,
)
