/*
 * Immutable 3x3 heat grid with strike and ball totals, where the data came from, and derived
 * values for display.
 */
package com.brasarex.app.feature.match.domain.usecase

data class PitchZoneHeatModel(
    val cells: List<Int>,
    val strikes: Int,
    val balls: Int,
    val source: PitchZoneHeatSource,
    /** Real pitches that landed outside the strike zone. */
    val zoneOutCount: Int = 0,
) {
    init {
        require(cells.size == 9) { "cells must have length 9" }
    }

    /**
     * Never below 1, even when every cell is zero.
     */
    val maxCell: Int get() = cells.maxOrNull()?.coerceAtLeast(1) ?: 1
    /**
     * True also when only out-of-zone pitches were recorded.
     */
    val hasLandingCells: Boolean get() = cells.any { it > 0 } || zoneOutCount > 0
}
