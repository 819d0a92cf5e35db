package com.brasarex.app.feature.match.presentation

/** 守備位置：編號、場上座標百分比（x/y）與位置代號。 */
data class OutFielderSpot(
    val number: Int,
    val xPercent: Float,
    val yPercent: Float,
    val code: String,
)
