/*
 * Holds three nullable Long values for first, second and third base, each null by default.
 */
package com.brasarex.app.feature.match.domain.model

data class LiveBases(
    val first: Long? = null,
    val second: Long? = null,
    val third: Long? = null,
)
