/*
 * Carries one pitcher's counting figures for a match, keyed by matchPlayerId, with the name and
 * jersey number kept as snapshot strings.
 */
package com.brasarex.app.feature.match.data.dto

/**
 * Only matchPlayerId is required, and every other field defaults to null, so readers must treat
 * null as absent, not as zero.
 */
data class PitcherStatDto(
    val matchPlayerId: Long,
    val sideCode: String? = null,
    val nameSnapshot: String? = null,
    val jerseyNumberSnapshot: String? = null,
    val userId: Long? = null,
    val pitches: Int? = null,
    val strikes: Int? = null,
    val balls: Int? = null,
    val h: Int? = null,
    val so: Int? = null,
    val bb: Int? = null,
    val ibb: Int? = null,
    val r: Int? = null,
    val bf: Int? = null,
    val outs: Int? = null
)
