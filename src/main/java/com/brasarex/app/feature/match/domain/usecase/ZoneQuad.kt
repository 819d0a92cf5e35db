/*
 * Holds the editable strike-zone corners and the fixed starting presets. corners() fixes the BL,
 * BR, TR, TL order that the edge walks and the bilinear map rely on.
 */
package com.brasarex.app.feature.match.domain.usecase

/** Four corners in normalized camera coordinates (0..1), any convex or mildly concave quad. */
data class ZoneQuad(
    val bottomLeft: NormPoint,
    val bottomRight: NormPoint,
    val topRight: NormPoint,
    val topLeft: NormPoint,
) {
    /**
     * This order defines the corner indices withCorner accepts and the edge sequence the ray cast
     * and segment tests walk.
     */
    fun corners(): List<NormPoint> = listOf(bottomLeft, bottomRight, topRight, topLeft)

    /**
     * Returns a copy with the moved corner clamped into the frame. An index outside 0..3 returns
     * the quad unchanged rather than throwing.
     */
    fun withCorner(index: Int, point: NormPoint): ZoneQuad {
        val p = point.clamped()
        return when (index) {
            0 -> copy(bottomLeft = p)
            1 -> copy(bottomRight = p)
            2 -> copy(topRight = p)
            3 -> copy(topLeft = p)
            else -> this
        }
    }

    companion object {
        /**
         * The bottom corners carry the larger y, so these presets treat y as growing downward in
         * the frame.
         */
        fun defaultRect(): ZoneQuad = ZoneQuad(
            bottomLeft = NormPoint(0.32f, 0.72f),
            bottomRight = NormPoint(0.68f, 0.72f),
            topRight = NormPoint(0.68f, 0.38f),
            topLeft = NormPoint(0.32f, 0.38f),
        )

        /** Preset for a first-base-side view. */
        fun firstBaseSide(): ZoneQuad = ZoneQuad(
            bottomLeft = NormPoint(0.28f, 0.74f),
            bottomRight = NormPoint(0.62f, 0.70f),
            topRight = NormPoint(0.70f, 0.34f),
            topLeft = NormPoint(0.40f, 0.40f),
        )

        /** Preset for a third-base-side view. */
        fun thirdBaseSide(): ZoneQuad = ZoneQuad(
            bottomLeft = NormPoint(0.38f, 0.70f),
            bottomRight = NormPoint(0.72f, 0.74f),
            topRight = NormPoint(0.60f, 0.40f),
            topLeft = NormPoint(0.30f, 0.34f),
        )
    }
}
