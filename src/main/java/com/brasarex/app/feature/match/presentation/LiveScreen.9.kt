/*
 * Renders a themed grid of tappable cells from label and command pairs, plus a preview. SheetGrid
 * reads the color set from the composition local and picks cell and label colors for night or
 * other schemes. It then splits the items into rows of three. Each cell shows the first value of
 * its pair and passes the second to onClick when tapped.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.LocalSgColors
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900

// Lays out (label, value) cells three per row; short rows are padded with empty weighted spacers.
@Composable
internal fun SheetGrid(items: List<Pair<String, String>>, onClick: (String) -> Unit) {
    val sgColors = LocalSgColors.current
    // Night is detected by equality with SgColors.Night, so every other scheme gets the light
    // colors.
    val dark = sgColors == SgColors.Night
    val cellBg = if (dark) neutral200 else neutral100
    val labelColor = if (dark) neutral900 else neutral700
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Example: five items give one row of three and one of two; an empty list draws no rows.
        items.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top, modifier = Modifier.fillMaxWidth()) {
                row.forEach { (label, cmd) ->
                    Box(
                        Modifier.weight(1f).height(36.dp).clip(RoundedCornerShape(12.dp)).background(cellBg).clickable { onClick(cmd) },
                        contentAlignment = Alignment.Center,
                    ) { Text(label, color = labelColor, fontSize = 13.sp, fontWeight = FontWeight.Medium) }
                }
                // Each spacer takes a third of the width, so the cells in a short row keep the
                // same width as those in full rows.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Preview
@Composable
private fun LivePreview() {
    // The theme wraps empty content, so no grid is drawn.
    SgTheme { }
}
