/*
 * Names the four off-zone tap targets that pitchZoneOutside turns into BALL edge midpoints.
 */
package com.brasarex.app.feature.match.domain.usecase

/** Quick raw coordinates when tapping outside the zone polygon. */
enum class ZoneOutsidePad {
    LEFT,
    RIGHT,
    LOW,
    HIGH,
}
