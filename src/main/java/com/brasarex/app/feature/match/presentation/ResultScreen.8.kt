/*
 * Builds the pieces of a match result's line score and team logo. The RowScope helpers each emit
 * one LineScoreCell per inning in the list, then three total cells. The header row takes the
 * inning numbers; the home and away rows take the runs for each inning plus runs, hits and errors
 * totals. Passing the same linescore list to all three keeps their columns aligned. ResultLogoSlot
 * shows a team image, or a lettered tile when there is none.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.domain.model.InningLineScore

/**
 * A team's name in the fixed team column. Plain and Bold pass the same flags, except that Bold
 * also sets accent.
 */
@Composable
internal fun RowScope.ResultHeroCellPlain(
    value: String,
) = LineScoreCell(value, team = true, bold = true, flexible = false, endBorder = false)

@Composable
internal fun RowScope.ResultHeroCellBold(
    value: String,
) = LineScoreCell(value, team = true, bold = true, accent = true, flexible = false, endBorder = false)

@Composable
internal fun RowScope.ResultHeroInningHeaders(linescore: List<InningLineScore>) {
    // Each inning's header comes from inning.inning, so nine entries give nine header cells before
    // R, H and E. An empty list gives only the three total headers.
    linescore.forEach { inning ->
        LineScoreCell(inning.inning.toString(), isHeader = true, flexible = false)
    }
    LineScoreCell("R", isHeader = true, flexible = false)
    LineScoreCell("H", isHeader = true, flexible = false)
    // The E cells, last in each row, draw no divider after them.
    LineScoreCell("E", isHeader = true, flexible = false, endBorder = false)
}

@Composable
internal fun RowScope.ResultHeroHomeRuns(
    linescore: List<InningLineScore>, runs: Int, hits: Int, errors: Int,
) {
    // The inning cells read homeRuns from each entry. The runs, hits and errors totals come from
    // the parameters and are not summed from the list.
    linescore.forEach { LineScoreCell(it.homeRuns.toString(), flexible = false) }
    LineScoreCell(runs.toString(), bold = true, flexible = false)
    LineScoreCell(hits.toString(), bold = true, flexible = false)
    LineScoreCell(errors.toString(), bold = true, flexible = false, endBorder = false)
}

@Composable
internal fun RowScope.ResultHeroAwayRuns(
    linescore: List<InningLineScore>, runs: Int, hits: Int, errors: Int,
) {
    // This row mirrors the home row but reads awayRuns.
    linescore.forEach { LineScoreCell(it.awayRuns.toString(), flexible = false) }
    // Unlike the home row, every away total cell also sets accent = true.
    LineScoreCell(runs.toString(), bold = true, accent = true, flexible = false)
    LineScoreCell(hits.toString(), bold = true, accent = true, flexible = false)
    LineScoreCell(errors.toString(), bold = true, accent = true, flexible = false, endBorder = false)
}

@Composable
internal fun ResultLogoSlot(
    name: String,
    logo: ImageBitmap?,
    placeholderColor: Color,
    modifier: Modifier = Modifier,
) {
    // The RectangleShape clip and the neutral100 background sit behind both the logo and the
    // placeholder.
    Box(
        modifier = modifier
            .clip(RectangleShape)
            .background(neutral100),
        contentAlignment = Alignment.Center,
    ) {
        if (logo != null) {
            Image(
                bitmap = logo,
                contentDescription = name,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer {
                        // The 1.5x scale in the graphics layer enlarges the cropped image past the
                        // slot's bounds, and the outer clip trims the overflow.
                        scaleX = 1.5f
                        scaleY = 1.5f
                    },
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop,
            )
        } else {
            // No logo: show the first letter of the name, or "?" when the name is blank
            val initial = name.trim().firstOrNull()?.toString().orEmpty().ifEmpty { "?" }
            // For example, "  Hawks" trims to "Hawks" and gives "H". A blank name trims to empty,
            // so firstOrNull is null, orEmpty gives "" and ifEmpty gives "?". The tile is a fixed
            // 56dp with 12dp corners, whatever size the slot is.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(placeholderColor),
                contentAlignment = Alignment.Center,
            ) {
                // The initial is drawn in white, bold, at 22sp on placeholderColor.
                Text(
                    text = initial,
                    color = white,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
