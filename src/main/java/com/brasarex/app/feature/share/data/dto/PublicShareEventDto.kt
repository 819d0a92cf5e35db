/*
 * Describes one shared game event; absent fields fall back to defaults, such as inning 1, half TOP
 * and undone false.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicShareEventDto(
    val eventNo: Long = 0L,
    val eventType: String? = null,
    val resultCode: String? = null,
    val undone: Boolean = false,
    val inning: Int = 1,
    val half: String? = "TOP",
    val batterName: String? = null,
    val batterAvatarUrl: String? = null,
    val displayLabel: String? = null
)
