package com.brasarex.app.feature.match.data.dto

/**
 * 라인업 템플릿 응답.
 */
data class LineupTemplateDto(
    val id: Long? = null,
    val name: String? = null,
    val version: Long? = null,
    val ruleCode: String? = null,
    /** 지명타자 사용 여부. null 이면 값 없음. */
    val dhEnabled: Boolean? = null,
    val slots: List<LineupTemplateSlotDto>? = null,
)
