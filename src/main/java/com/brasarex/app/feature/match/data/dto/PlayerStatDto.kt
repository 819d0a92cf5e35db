/*
 * Holds one player's stat line for a match, with the JSON keys "2B" and "3B" mapped onto doubles
 * and triples.
 */
package com.brasarex.app.feature.match.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Only matchPlayerId is required; every other field is nullable with a null default, so a missing
 * stat stays null rather than zero.
 */
data class PlayerStatDto(
    val matchPlayerId: Long,
    val sideCode: String? = null,
    val nameSnapshot: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val avatarUrl: String? = null,
    val userId: Long? = null,
    val battingOrder: Int? = null,
    val ab: Int? = null,
    val h: Int? = null,
    @SerializedName("2B") val doubles: Int? = null,
    @SerializedName("3B") val triples: Int? = null,
    val hr: Int? = null,
    val r: Int? = null,
    val rbi: Int? = null,
    val so: Int? = null,
    val bb: Int? = null,
    val ibb: Int? = null,
    val hbp: Int? = null,
    val sf: Int? = null,
    val sb: Int? = null
)
