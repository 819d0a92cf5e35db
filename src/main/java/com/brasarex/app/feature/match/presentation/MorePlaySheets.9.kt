/*
 * Draws a small preview of a base diamond. A white rounded square, rotated into a diamond, sits in
 * a fixed box. Groups of jersey chips are pinned to its top, left and right points. FcMiniDiamond
 * takes one list of people per spot and passes each list to FcSpotChips. FcSpotChips draws the
 * people as circular chips, coloured by whether the person is batting, or draws an empty spacer
 * when the list is empty.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.white

/**
 * The 108dp outer box is wider than the 64dp square because the rotated square's diagonal is about
 * 64 × 1.41 ≈ 90dp, which still fits inside.
 */
@Composable
internal fun FcMiniDiamond(
    first: List<FcPreviewPerson>,
    second: List<FcPreviewPerson>,
    third: List<FcPreviewPerson>,
) {
    val size = 108.dp
    Box(modifier = Modifier.size(size), contentAlignment = Alignment.TopStart) {
        // Mini diamond shape
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .offset(y = (-2).dp)
                .size(64.dp)
                .graphicsLayer { rotationZ = 45f }
                .background(white, RoundedCornerShape(8.dp))
                .border(1.5.dp, brand.copy(alpha = 0.35f), RoundedCornerShape(8.dp)),
        )
        // Second goes at the top point, third on the left and first on the right, each inset 6dp
        // from the box edge. Every child sets its own alignment, so the box's TopStart default
        // never takes effect.
        FcSpotChips(people = second, modifier = Modifier.align(Alignment.TopCenter).padding(top = 6.dp))
        FcSpotChips(people = third, modifier = Modifier.align(Alignment.CenterStart).padding(start = 6.dp))
        FcSpotChips(people = first, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 6.dp))
    }
}

@Composable
private fun FcSpotChips(people: List<FcPreviewPerson>, modifier: Modifier = Modifier) {
    // An empty spot still takes a 22dp square, the size of one chip, so the caller's alignment and
    // padding place it the same way as a filled spot.
    if (people.isEmpty()) {
        Spacer(modifier = modifier.size(22.dp))
        return
    }
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Batters get the dark brand fill and everyone else the red accent, and the white border
        // outlines each chip.
        people.forEachIndexed { index, person ->
            // Every chip after the first overlaps the previous one
            Box(
                modifier = Modifier.offset(x = if (index > 0) (-8 * index).dp else 0.dp).size(22.dp).clip(CircleShape)
                    .background(if (person.isBatter) brandDark else accentRed)
                    .border(2.dp, white, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // maxLines = 1 keeps the jersey label on a single line inside the 22dp circle.
                Text(text = person.jersey, color = white, fontSize = 10.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            }
        }
    }
}
