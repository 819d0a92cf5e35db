/*
 * One player's match line: integer counts default to zero; name, jersey number, batting order and
 * avg may be null.
 */
package com.brasarex.app.feature.team.data.dto

data class MyMatchBoxDto(
    val name: String? = null,
    val jerseyNumber: String? = null,
    val battingOrder: Int? = null,
    val ab: Int = 0,
    val h: Int = 0,
    val r: Int = 0,
    val rbi: Int = 0,
    val so: Int = 0,
    val bb: Int = 0,
    val hr: Int = 0,
    val sb: Int = 0,
    val avg: String? = null,
)
