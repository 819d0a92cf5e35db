/*
 * One play-log entry for a public share, with its inning, half and undone flag.
 */
package com.brasarex.app.feature.share.domain.model

data class PublicShareEvent(
    val eventNo: Long,
    val inning: Int,
    val half: String,
    val batterName: String,
    val batterAvatarUrl: String? = null,
    val displayLabel: String,
    val undone: Boolean,
)
