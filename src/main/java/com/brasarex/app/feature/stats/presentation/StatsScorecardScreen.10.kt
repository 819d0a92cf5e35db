/*
 * Draws a legend of example scorecard cells, each beside its label under a short note, plus a
 * design preview that wraps the scorecard route in the app theme. The legend builds its samples
 * once, splits them into rows of two, and gives each sample an equal share of its row's width.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700

/**
 * Stacks the note and the sample rows in one column with 8 dp between them; it reads nothing but
 * the sample list and one string resource.
 */
@Composable
internal fun ScorecardLegend() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            stringResource(R.string.stats_scorecard_legend_note),
            fontSize = 11.sp,
            color = neutral500,
            lineHeight = 16.sp,
        )
        // remember keeps the list across recompositions, so it is built only when this legend
        // first enters the composition.
        val samples = remember { scorecardLegendSamples() }
        // Five samples, for instance, give rows of two, two and one.
        samples.chunked(2).forEach { pair ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each sample is destructured into a mark and a label, and each sample tile has
                // weight 1f, so two tiles split the row evenly.
                pair.forEach { (mark, label) ->
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFF3FAF6))
                            .padding(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // The swatch size is fixed here, so every legend cell has the same size
                        // whatever its mark.
                        ScorecardCell(
                            mark = mark,
                            width = 70.dp,
                            height = 56.dp,
                        )
                        Text(
                            label,
                            modifier = Modifier.weight(1f),
                            fontSize = 11.sp,
                            color = neutral700,
                        )
                    }
                }
                // Keeps a lone last sample at half width.
                if (pair.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Preview(showBackground = true, widthDp = 390, heightDp = 900)
@Composable
private fun StatsScorecardPreview() {
    SgTheme {
        // An empty lambda is the route's only argument, so that callback does nothing in the
        // preview.
        StatsScorecardRoute({})
    }
}
