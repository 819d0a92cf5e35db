/*
 * Holds one player's hits, RBI and home runs, tagged by side code.
 */
package com.brasarex.app.feature.share.domain.model

data class PublicPlayerStat(
    val sideCode: String,
    val name: String,
    val avatarUrl: String? = null,
    val h: Int,
    val rbi: Int,
    val hr: Int,
)
