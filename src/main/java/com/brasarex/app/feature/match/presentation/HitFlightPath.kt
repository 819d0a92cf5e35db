/*
 * Flight through start, apex and landing points, with a duration in milliseconds, an over-wall
 * flag and a hit kind.
 */
package com.brasarex.app.feature.match.presentation

data class HitFlightPath(
    val start: FlightPoint,
    val apex: FlightPoint,
    val land: FlightPoint,
    val durationMs: Int,
    val overWall: Boolean,
    val kind: HitFlightKind,
)
