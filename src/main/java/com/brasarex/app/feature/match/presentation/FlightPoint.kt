/*
 * A point of a ball or runner flight on the field drawing, in 0..100 field space (0,0 top-left).
 */
package com.brasarex.app.feature.match.presentation

data class FlightPoint(val x: Float, val y: Float)
