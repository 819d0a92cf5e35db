/*
 * Holds a rectangle by its edges; contains is inclusive on every edge and returns false for every
 * point when left exceeds right or top exceeds bottom.
 */
package com.brasarex.app.feature.match.domain.usecase

data class NormRect(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
) {
    fun contains(x: Float, y: Float): Boolean =
        x in left..right && y in top..bottom
}
