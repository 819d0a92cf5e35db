/*
 * Reusable Compose pieces for the stats share view: a line-score table cell, a section title and
 * an inning tab. Cells are RowScope extensions, so they must be called inside a Row. Each cell
 * picks its width, background band and text style from its flags, then adds a 1dp divider after
 * itself unless endBorder is false. The tab shows its selected state through text color, weight
 * and an underline bar.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.BrandDark
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral400
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral700

@Composable
private fun RowScope.StatsLineScoreVDivider() {
    // Fills the row's height so dividers run the full height of the row, whatever the text height.
    Box(
        Modifier
            .width(1.dp)
            .fillMaxHeight()
            .background(Neutral200),
    )
}

/** Single cell in a line-score row; draws a vertical divider after itself when [endBorder] is set. */
@Composable
internal fun RowScope.StatsLineScoreCell(
    text: String,
    isHeader: Boolean = false,
    team: Boolean = false,
    bold: Boolean = false,
    /** Accent text color with bold type. */
    accent: Boolean = false,
    /** Weighted width when true, fixed width otherwise. */
    flexible: Boolean = true,
    /** Row band background: darker for header or away rows, lighter otherwise. */
    band: Boolean = false,
    away: Boolean = false,
    endBorder: Boolean = true,
) {
    Box(
        Modifier
            .then(
                when {
                    // Flexible is checked first, so a team cell in a flexible row gets weight 1.5.
                    // With nine 1f cells, the team cell takes 1.5/10.5 of the width left after
                    // fixed items.
                    flexible && team -> Modifier.weight(1.5f)
                    flexible -> Modifier.weight(1f)
                    // In fixed mode the team cell is 56dp wide and every other cell is 28dp.
                    team -> Modifier.width(56.dp)
                    else -> Modifier.width(28.dp)
                },
            )
            .fillMaxHeight()
            .let { m ->
                when {
                    // Without band the cell has no background. Header and away rows share the
                    // darker band.
                    !band -> m
                    isHeader || away -> m.background(Neutral200)
                    else -> m.background(Neutral100)
                }
            }
            .padding(horizontal = 4.dp, vertical = 4.dp),
        contentAlignment = if (team) Alignment.CenterStart else Alignment.Center,
    ) {
        Text(
            text = text,
            color = when {
                // Accent takes priority over header for both color and weight, so an accented
                // header cell is BrandDark and bold.
                accent -> BrandDark
                isHeader -> Neutral500
                else -> Neutral700
            },
            fontSize = 11.sp,
            fontWeight = when {
                bold || accent -> FontWeight.Bold
                isHeader -> FontWeight.Medium
                else -> FontWeight.Normal
            },
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = if (team) Modifier.fillMaxWidth() else Modifier,
            textAlign = if (team) TextAlign.Start else TextAlign.Center,
        )
    }
    // The divider is a separate child of the same Row. It adds 1dp after the cell instead of
    // taking width from it.
    if (endBorder) StatsLineScoreVDivider()
}

@Composable
fun ShareBlockTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        // Space under each section title.
        modifier = modifier.padding(bottom = 12.dp),
        color = Neutral400,
        fontSize = 11.sp,
        letterSpacing = 1.6.sp,
    )
}

/** Clickable tab label with an underline that is visible only when selected. */
@Composable
fun ShareInningTab(label: String, selected: Boolean, onClick: () -> Unit) {
    // Clickable comes before padding, so the 4dp end padding is still part of the touch area.
    Column(
        Modifier
            .clickable(onClick = onClick)
            .padding(end = 4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            label,
            modifier = Modifier.padding(bottom = 6.dp),
            color = if (selected) BrandDark else Neutral400,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            letterSpacing = 0.6.sp,
        )
        // The underline is 14dp for labels of up to two characters, such as "9", and 28dp for
        // longer ones. When unselected it uses a fully transparent color, so it keeps its size and
        // the label does not shift on selection.
        Box(
            Modifier
                .width(14.dp.takeIf { label.length <= 2 } ?: 28.dp)
                .height(1.5.dp)
                .background(if (selected) Brand else Neutral200.copy(alpha = 0f)),
        )
    }
}
