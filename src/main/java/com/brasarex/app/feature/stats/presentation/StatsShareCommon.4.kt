/*
 * Renders a two-team scoreboard band for the stats share layout. The band is split into equal home
 * and away halves. Each half stacks a team logo slot under an outlined score. StatsLogoBandHeight
 * sets the band height, and both halves share StatsScoreBottomPadding so their scores line up.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark

// This file holds part of the stats share layout: the scoreboard that places
// both team logos and their scores side by side inside a rounded band.
// Members used here but declared in other parts:
// internal val StatsLogoBandHeight: Dp
// internal val StatsScoreBottomPadding: Dp
// internal fun StatsLogoSlot(name: String, bitmap: ImageBitmap?, placeholderColor: Color, modifier: Modifier)
// internal fun StatsOutlinedScore(score: Int, color: Color, modifier: Modifier)

/** Logo fills its half, score sits at the bottom. */
@Composable
fun StatsScoreboard(
    homeName: String,
    awayName: String,
    homeScore: Int,
    awayScore: Int,
    modifier: Modifier = Modifier,
    homeLogo: ImageBitmap? = null,
    awayLogo: ImageBitmap? = null,
) {
    // The band is fixed at StatsLogoBandHeight and clipped to 8dp rounded corners, so logos that
    // fill their halves are cut to the rounded outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(StatsLogoBandHeight)
            .clip(RoundedCornerShape(8.dp)),
    ) {
        // Both children use weight 1f, so the width splits evenly whatever the names or scores
        // are; for example, a 360dp band gives each team 180dp.
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.Top
        ) {
            Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                // The logo is composed first, so the score composed after it in the same Box draws
                // on top of it.
                StatsLogoSlot(
                    name = homeName,
                    bitmap = homeLogo,
                    placeholderColor = brand,
                    modifier = Modifier.fillMaxSize(),
                )
                // The home score is anchored BottomEnd with end padding, which places it beside
                // the centre seam; brandDark sets it apart from the brand-coloured logo slot.
                StatsOutlinedScore(
                    score = homeScore,
                    color = brandDark,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 6.dp, bottom = StatsScoreBottomPadding),
                )
            }
            Box(modifier = Modifier.weight(1f).fillMaxHeight()) {
                StatsLogoSlot(
                    name = awayName,
                    bitmap = awayLogo,
                    placeholderColor = accentRed,
                    modifier = Modifier.fillMaxSize(),
                )
                // The away score mirrors the home score at BottomStart with start padding, so the
                // two scores face each other across the middle at the same height.
                StatsOutlinedScore(
                    score = awayScore,
                    color = accentRed,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = StatsScoreBottomPadding),
                )
            }
        }
    }
}
