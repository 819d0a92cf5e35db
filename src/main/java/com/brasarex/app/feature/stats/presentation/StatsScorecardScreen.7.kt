/*
 * Renders a two-segment toggle: a tinted, rounded track holds one text segment per side, and the
 * segment equal to selected is drawn white and bold. It holds no state of its own, so the caller
 * must pass the new side back after onSelect or the highlight stays put.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700
import com.brasarex.app.core.ui.theme.White

// Draws the home and away tabs of the scorecard, marking the selected side
// and reporting taps through a callback.
@Composable
internal fun ScorecardSideTabs(
    homeName: String,
    awayName: String,
    selected: ScorecardSide,
    onSelect: (ScorecardSide) -> Unit,
) {
    // The 2.dp padding leaves a rim of the translucent track visible around the white active
    // segment.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Neutral200.copy(alpha = 0.45f))
            .padding(2.dp),
    ) {
        // The fixed order keeps home on the left and away on the right, whichever side is
        // selected.
        listOf(ScorecardSide.HOME to homeName, ScorecardSide.AWAY to awayName).forEach { (side, label) ->
            val active = side == selected
            // clickable sits after clip so the ripple keeps the rounded shape, and before padding
            // so the padded area is tappable too; weight(1f) gives both sides equal widths, so
            // long names are cut to one line with an ellipsis.
            Text(
                text = label,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (active) White else Color.Transparent)
                    .clickable { onSelect(side) }
                    .padding(horizontal = 6.dp, vertical = 8.dp),
                color = if (active) Neutral700 else Neutral500,
                fontSize = 13.sp,
                fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
