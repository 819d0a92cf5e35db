/*
 * Draws the stats scorecard's three-option tab strip, then a divider below it. Each option is a
 * weighted box, so the three share the row equally. Tapping one reports its ScorecardViewTab
 * through onSelect. The caller holds the current tab and must pass the new value back in for the
 * highlight to move. The selected tab is marked by amber label text and an amber underline; the
 * others use neutral grey text.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400

/**
 * Label colour of the selected tab.
 */
private val ScTabOn = Color(0xFFD97706)

/**
 * Underline colour of the selected tab; the other tabs draw a transparent underline of the same
 * size, so every tab keeps the same height.
 */
private val ScTabLine = Color(0xFFF59E0B)

@Composable
internal fun ScorecardViewTabs(tab: ScorecardViewTab, onSelect: (ScorecardViewTab) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(0.dp, Color.Transparent)
            .padding(bottom = 0.dp),
    ) {
        // Pairs each tab with its label resource; the list order sets the tabs' left-to-right
        // order.
        listOf(
            ScorecardViewTab.CHART to R.string.stats_scorecard_tab_chart,
            ScorecardViewTab.EVENTS to R.string.stats_scorecard_tab_events,
            ScorecardViewTab.LEGEND to R.string.stats_scorecard_tab_legend,
        ).forEach { (t, labelRes) ->
            val selected = t == tab
            // With weight(1f) on each of the three boxes, each takes a third of the row width.
            // Because clickable comes before padding, the padded area also responds to taps.
            Box(
                Modifier
                    .weight(1f)
                    .clickable { onSelect(t) }
                    .padding(vertical = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(labelRes),
                        color = if (selected) ScTabOn else neutral400,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(6.dp))
                    // Underline indicator, only coloured for the selected tab
                    Box(
                        modifier = Modifier
                            .width(36.dp)
                            .height(2.5.dp)
                            .clip(RoundedCornerShape(2.dp))
                            .background(if (selected) ScTabLine else Color.Transparent),
                    )
                }
            }
        }
    }
    // The divider is emitted after the Row as a sibling, so it sits below the tabs only when the
    // caller's layout stacks them vertically.
    HorizontalDivider(color = neutral200)
}
