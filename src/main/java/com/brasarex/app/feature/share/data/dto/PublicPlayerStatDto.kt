/*
 * Carries one player's publicly shared stat line; every field has a default, so absent values
 * become null or zero.
 */
package com.brasarex.app.feature.share.data.dto

data class PublicPlayerStatDto(
    val sideCode: String? = null,
    val nameSnapshot: String? = null,
    val name: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val jerseyNumber: String? = null,
    val avatarUrl: String? = null,
    val h: Int = 0,
    val rbi: Int = 0,
    val hr: Int = 0,
    val ab: Int = 0
)
