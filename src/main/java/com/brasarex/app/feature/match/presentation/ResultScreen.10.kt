/*
 * Draws parts of a match result screen: cells of a line-score table placed in a Row, and
 * play-by-play items that stack into one rounded card. LineScoreCell turns its flags into a width,
 * an optional background band, and a text colour and weight, then adds a vertical divider after
 * itself. PlayListItem uses its index and the list total to pick corner rounding, shadow and top
 * divider, then hands the content to PlayRow.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.match.domain.model.MatchEvent

/**
 * Declared on RowScope because Modifier.weight is only available inside a Row; each call adds the
 * cell and, by default, a divider after it.
 */
@Composable
internal fun RowScope.LineScoreCell(
    text: String,
    isHeader: Boolean = false,
    team: Boolean = false,
    bold: Boolean = false,
    accent: Boolean = false,
    flexible: Boolean = true,
    band: Boolean = false,
    away: Boolean = false,
    endBorder: Boolean = true,
) {
    // Flexible cells share the Row's leftover width by weight: with nine weight-1 cells, a
    // flexible team cell gets 1.5 / 10.5 of it. Fixed cells use 56dp for the team column and 28dp
    // for the others.
    val sizeMod = when {
        team && flexible -> Modifier.weight(1.5f)
        flexible -> Modifier.weight(1f)
        team -> Modifier.width(56.dp)
        else -> Modifier.width(28.dp)
    }
    // A null colour means no background modifier is added at all; header and away bands use the
    // same grey.
    val bandColor = when {
        !band -> null
        isHeader -> neutral200
        away -> neutral200 // away rows share the header grey
        else -> neutral100
    }
    // Background is applied before padding so the band also fills the padded area, and
    // fillMaxHeight stretches it to the row's height.
    Box(
        modifier = sizeMod
            .fillMaxHeight()
            .then(bandColor?.let { Modifier.background(it) } ?: Modifier)
            .padding(horizontal = 4.dp, vertical = 4.dp),
        contentAlignment = if (team) Alignment.CenterStart else Alignment.Center,
    ) {
        Text(
            text = text,
            modifier = if (team) Modifier.fillMaxWidth() else Modifier,
            color = when {
                // Accent is checked first, so an accented header cell is brandDark and bold, not
                // grey and medium.
                accent -> brandDark
                isHeader -> neutral500
                else -> neutral700
            },
            fontWeight = when {
                bold || accent -> FontWeight.Bold
                isHeader -> FontWeight.Medium
                else -> FontWeight.Normal
            },
            fontSize = 11.sp,
            textAlign = if (team) TextAlign.Start else TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
    // The divider is a separate Row child after the cell, so pass endBorder = false on the last
    // cell to avoid a trailing line.
    if (endBorder) LineScoreVDivider()
}

@Composable
internal fun PlayListItem(
    event: MatchEvent,
    homeName: String,
    awayName: String,
    index: Int,
    total: Int,
) {
    // Only the first item casts the shadow; the first and last items round their outer
    // corners, and a divider separates items, none above the first.
    val topRadius = if (index == 0) 12.dp else 0.dp
    // With total 1, index 0 gets 12dp on all four corners.
    val bottomRadius = if (index == total - 1) 12.dp else 0.dp
    val shape = RoundedCornerShape(
        topStart = topRadius,
        topEnd = topRadius,
        bottomEnd = bottomRadius,
        bottomStart = bottomRadius,
    )

    // Shadow comes before clip so it is drawn outside the clipped shape; clip comes before
    // background so the card colour follows the rounded corners.
    Column(
        Modifier
            .fillMaxWidth()
            .then(
                if (index == 0) Modifier.shadow(
                    elevation = 1.dp,
                    shape = shape,
                    ambientColor = Color.Black.copy(alpha = 0.06f),
                    spotColor = Color.Black.copy(alpha = 0.06f),
                ) else Modifier,
            )
            .clip(shape)
            .background(bgCard),
    ) {
        // Placed inside the clipped Column, so the divider stays within the item's shape.
        if (index > 0) {
            HorizontalDivider(thickness = 1.dp, color = neutral200)
        }
        PlayRow(event, homeName, awayName)
    }
}
