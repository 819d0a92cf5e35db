/*
 * Fits an image with a fixed width-to-height ratio inside a box, returning the largest size that
 * fits.
 */
package com.brasarex.app.feature.match.presentation

object OutFieldLayout {
    const val IMAGE_ASPECT = 1.1147541f

    fun containedSize(maxWidth: Float, maxHeight: Float): Pair<Float, Float> {
        if (maxWidth <= 0f || maxHeight <= 0f) return 0f to 0f
        val byHeight = maxHeight * IMAGE_ASPECT
        // For a 100 by 50 box, byHeight is about 55.74, so the result is about 55.74 by 50.
        val width = if (maxWidth <= byHeight) maxWidth else byHeight
        return width to (width / IMAGE_ASPECT)
    }
}
