/*
 * Holds a Long for each of first, second and third base, each null by default.
 */
package com.brasarex.app.feature.match.data.dto

data class LiveBasesDto(
    val first: Long? = null,
    val second: Long? = null,
    val third: Long? = null,
)
