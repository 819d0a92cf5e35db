package com.brasarex.app.feature.match.presentation

/** A flight path: its points and the duration of each segment in milliseconds. */
internal data class DoublePlayFlightPath(val points: List<FlightPoint>, val segmentMs: Int)
