/*
 * Holds a composable lambda that draws PitchZoneHeatPanel with fixed sample data in a 340 dp wide
 * box with 12 dp padding.
 */
package com.brasarex.app.feature.match.presentation.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.brasarex.app.feature.match.domain.usecase.PitchZoneHeatSource
import com.brasarex.app.feature.match.domain.usecase.synthPitchZones

/**
 * Starts from synthPitchZones(28, 14), then replaces the nine intensities, three per row, peaking
 * at 8 in the centre, and marks them REAL over 6 matches.
 */
internal val lambda1496314440: @Composable () -> Unit = {
    PitchZoneHeatPanel(
        model = synthPitchZones(28, 14).copy(
            zoneIntensity = listOf(
                1, 2, 1,
                3, 8, 2,
                1, 4, 1,
            ),
            source = PitchZoneHeatSource.REAL,
            matchCount = 6,
        ),
        modifier = Modifier
            .width(340.dp)
            .padding(12.dp),
    )
}
