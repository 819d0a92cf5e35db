package com.brasarex.app.feature.team.domain.model

/**
 * 팀 요약 정보.
 *
 * @param teamId             팀 ID
 * @param teamCode           짧은 코드 (nullable)
 * @param name               팀명
 * @param status             상태 문자열. null 허용
 * @param memberCount        구성원 수
 * @param availableCount     출전 가능 인원 수
 * @param injuredCount       부상 인원 수
 */
data class TeamSummary(
    val teamId: Long,
    val teamCode: String? = null,
    val name: String,
    val logoAssetId: String? = null,
    val logoUrl: String? = null,
    val status: String? = null,
    val memberCount: Int = 0,
    val availableCount: Int = 0,
    val injuredCount: Int = 0
)
