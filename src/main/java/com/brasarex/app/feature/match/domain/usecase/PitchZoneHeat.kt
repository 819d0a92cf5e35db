/*
 * Builds a 3x3 heat grid of pitch locations for one pitcher. Real entries are binned into cells,
 * and when the pitcher has none, the strike count is spread over the grid with fixed weights.
 * buildPitchZoneHeat tries the real data first and falls back to the synthesized grid.
 */
package com.brasarex.app.feature.match.domain.usecase

import com.brasarex.app.feature.match.domain.model.MatchPitchZoneEntry
import kotlin.math.roundToInt

/**
 * Maps to a row-major index, with y flipped so high y lands in the top row. For example, (0.5,
 * 0.9) gives column 1, row 0, index 1. Values outside [0,1] clamp to the edge cells.
 */
fun zoneUvToCellIndex(x: Float, y: Float): Int {
    val col = (x * 3f).toInt().coerceIn(0, 2)
    val row = ((1f - y) * 3f).toInt().coerceIn(0, 2)
    return row * 3 + col
}

fun synthPitchZones(strikes: Int, balls: Int): PitchZoneHeatModel {
    val s = strikes.coerceAtLeast(0)
    val b = balls.coerceAtLeast(0)
    // The weights sum to 25 and the centre is heaviest. For 10 strikes the cells come out
    // 1,1,1,1,2,1,1,1,1.
    val weights = intArrayOf(2, 3, 2, 3, 5, 3, 2, 3, 2)
    val total = weights.sum()
    val cells = IntArray(9)
    var remaining = s
    for (i in 0..8) {
        // The last cell takes whatever is left over after rounding.
        val v = (if (i == 8) remaining else (s * weights[i].toDouble() / total).roundToInt())
            .coerceIn(0, remaining)
        cells[i] = v
        remaining -= v
    }
    if (remaining > 0) cells[4] += remaining
    return PitchZoneHeatModel(cells.toList(), s, b, PitchZoneHeatSource.SYNTH)
}

fun buildPitchZoneHeat(
    zones: List<MatchPitchZoneEntry>,
    pitcherMatchPlayerId: Long,
    strikes: Int,
    balls: Int,
): PitchZoneHeatModel =
    buildPitchZoneHeatRealOnly(zones, pitcherMatchPlayerId, strikes, balls) ?: synthPitchZones(strikes, balls)

fun buildPitchZoneHeatRealOnly(
    zones: List<MatchPitchZoneEntry>,
    pitcherMatchPlayerId: Long,
    scorerStrikes: Int = 0,
    scorerBalls: Int = 0,
): PitchZoneHeatModel? {
    val pitcherPitches = zones.filter { it.pitcherMatchPlayerId == pitcherMatchPlayerId }
    // Returning null signals no recorded pitches, and buildPitchZoneHeat then synthesizes.
    if (pitcherPitches.isEmpty()) return null
    val cells = IntArray(9)
    var zoneOut = 0
    for (p in pitcherPitches) {
        // Out-of-zone pitches are only counted, never placed in a cell.
        if (p.inZone) cells[zoneUvToCellIndex(p.x, p.y)]++
        else zoneOut++
    }
    return PitchZoneHeatModel(
        cells = cells.toList(),
        strikes = scorerStrikes.coerceAtLeast(0),
        balls = scorerBalls.coerceAtLeast(0),
        source = PitchZoneHeatSource.REAL,
        zoneOutCount = zoneOut,
    )
}
