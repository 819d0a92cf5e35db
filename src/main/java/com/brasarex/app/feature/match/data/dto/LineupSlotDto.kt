package com.brasarex.app.feature.match.data.dto

import com.google.gson.annotations.JsonAdapter

/**
 * 라인업 슬롯 하나. 모든 필드는 nullable — 미배정 슬롯도 포함된다.
 *
 * 직렬화는 [LineupSlotDtoAdapter] 가 맡는다: 빈 fieldingPosition 은 null 로 쓰고,
 * null 인 membershipId/matchPlayerId 는 키 자체를 생략한다.
 */
@JsonAdapter(LineupSlotDtoAdapter::class)
data class LineupSlotDto(
    val battingOrder: Int? = null,
    val fieldingPosition: String? = null,
    val membershipId: Long? = null,
    val matchPlayerId: Long? = null,
)
