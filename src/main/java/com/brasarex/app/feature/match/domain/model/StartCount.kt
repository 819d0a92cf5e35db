/*
 * Holds a ball and strike count, and both default to zero.
 */
package com.brasarex.app.feature.match.domain.model

data class StartCount(
    val balls: Int = 0,
    val strikes: Int = 0,
)
