package com.brasarex.app.feature.match.presentation

/**
 * 插入打席表单的一次性状态更新。
 */
data class InsertFormEffect(
    val token: Int,
    val clearName: Boolean = false,
    val clearJersey: Boolean = false,
    val clearOrder: Boolean = false,
    val selectPlayerId: Long? = null,
)
