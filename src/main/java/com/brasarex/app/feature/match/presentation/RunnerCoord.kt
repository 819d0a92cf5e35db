/*
 * Position given as x and y percentages plus an extra vertical Dp offset, zero by default.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal data class RunnerCoord(val xPercent: Float, val yPercent: Float, val yExtra: Dp = 0.dp)
