/*
 * A board row as received, where missing counts default to zero and a missing name stays null.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicBoardRowDto(
    val userId: Long = 0,
    val name: String? = null,
    val jerseyNumber: String? = null,
    val g: Int = 0,
    val ab: Int = 0,
    val h: Int = 0,
    val rbi: Int = 0,
    val hr: Int = 0,
)
