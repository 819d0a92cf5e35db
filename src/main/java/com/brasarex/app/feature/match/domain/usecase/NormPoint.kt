/*
 * Holds a 2D point, and clamped pins both coordinates into the 0..1 range.
 */
package com.brasarex.app.feature.match.domain.usecase

data class NormPoint(
    val x: Float,
    val y: Float,
) {
    fun clamped(): NormPoint =
        NormPoint(x.coerceIn(0f, 1f), y.coerceIn(0f, 1f))
}
