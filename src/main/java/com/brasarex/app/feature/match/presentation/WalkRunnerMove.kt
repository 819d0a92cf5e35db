package com.brasarex.app.feature.match.presentation

/**
 * One runner's point path by jersey; scores defaults to false.
 */
data class WalkRunnerMove(val jersey: String, val points: List<Pair<Float, Float>>, val scores: Boolean = false)
