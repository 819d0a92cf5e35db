package com.brasarex.app.feature.match.presentation

import kotlin.Pair
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.IntRange

/** Спецификация зоны для расчёта траектории. */
private data class HitZoneSpec(
    val landZones: List<Pair<ClosedFloatingPointRange<Float>, ClosedFloatingPointRange<Float>>>,
    val apexLift: ClosedFloatingPointRange<Float>,
    val durationMs: IntRange,
    val overWall: Boolean = false,
)
