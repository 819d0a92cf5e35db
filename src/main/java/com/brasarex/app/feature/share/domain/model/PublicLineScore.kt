package com.brasarex.app.feature.share.domain.model

/** 라인스코어 한 이닝. */
data class PublicLineScore(
    val inning: Int,
    val homeRuns: Int,
    val awayRuns: Int,
)
