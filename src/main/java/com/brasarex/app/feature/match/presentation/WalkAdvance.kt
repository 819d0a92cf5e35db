package com.brasarex.app.feature.match.presentation

/**
 * 走垒动画的一次播放：跑者沿各自的 (dx,dy) 点列依次走位。
 * hideBases：播放期间隐藏的垒位。
 */
data class WalkAdvance(
    val token: Int,
    val hideBases: Set<String>,
    val moves: List<WalkRunnerMove>,
)
