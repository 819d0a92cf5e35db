package com.brasarex.app.feature.match.data.dto

/**
 * 출전선수 풀 응답 — 홈/원정 양 side 의 로스터와 원정 후보를 함께 담는다.
 */
data class LineupPoolResponseDto(
    val eventId: Long? = null,
    val items: List<LineupPoolItemDto> = emptyList(),
    val homeTeamPool: List<LineupPoolItemDto> = emptyList(),
    /** 홈 로스터 확정 여부. */
    val homeRosterConfirmed: Boolean? = null,
    /** 원정 side 출처 값. */
    val awaySideSource: String? = null,
    /** 원정 후보 목록. */
    val awayCandidates: List<AwayCandidateDto> = emptyList(),
    /** 원정 팀 id. 없으면 null. */
    val awayTeamId: Long? = null,
    /** 원정 로스터 확정 여부. */
    val awayRosterConfirmed: Boolean? = null,
    /** 원정 팀 풀 — [homeTeamPool] 과 대칭. */
    val awayTeamPool: List<LineupPoolItemDto> = emptyList(),
)
