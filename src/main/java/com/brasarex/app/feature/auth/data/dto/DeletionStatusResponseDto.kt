package com.brasarex.app.feature.auth.data.dto

/** 冷静期状态 */
data class DeletionStatusResponseDto(
    val status: String,
    val executeAfter: String? = null,
    val requestedAt: String? = null,
    val coolingDays: Int = 7,
    val blockingCaptainTeams: List<BlockingTeamDto>? = null,
    val blockingActiveTeams: List<BlockingTeamDto>? = null
)
