/*
 * Private Compose pieces for a match result screen: an outlined score number, a small pill-shaped
 * label, fixed-height line-score rows shaded by tone, and a thin divider used inside those rows.
 * LineScoreRow fixes each row's height, and LineScoreVDivider relies on that fixed height to draw
 * a full-height separator between cells.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.White

private val LineScoreRowHeight = 28.dp

@Composable
internal fun ResultOutlinedScore(score: Int, color: Color, modifier: Modifier = Modifier) {
    // Stroke takes its width in pixels, so 3.dp is converted first; at density 2 this gives 6px.
    val stroke = with(LocalDensity.current) { 3.dp.toPx() }
    // A white stroked copy of the score sits behind the filled one to give it an outline.
    Box(modifier, contentAlignment = Alignment.Center) {
        // Drawn first, so it sits underneath, and both texts share size and line height so they
        // overlap exactly. The round join keeps glyph corners from turning spiky.
        Text(score.toString(), color = White, fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp, style = TextStyle(drawStyle = Stroke(stroke, miter = 1f, join = StrokeJoin.Round)))
        Text(score.toString(), color = color, fontSize = 28.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp)
    }
}

@Composable
internal fun MetaChip(text: String) {
    Box(
        Modifier
            .height(20.dp)
            .clip(RoundedCornerShape(999.dp))
            .background(Neutral100)
            .padding(horizontal = 7.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = Neutral500, fontSize = 11.sp)
    }
}

@Composable
internal fun LineScoreRow(
    tone: LineScoreTone = LineScoreTone.Home,
    fillWidth: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Header and Away rows are shaded with Neutral100; Home rows get no background.
    val background = when (tone) {
        LineScoreTone.Header, LineScoreTone.Away -> Neutral100
        LineScoreTone.Home -> null
    }
    Row(
        modifier = Modifier
            .then(if (fillWidth) Modifier.fillMaxWidth() else Modifier)
            .height(LineScoreRowHeight)
            .then(if (background != null) Modifier.background(background) else Modifier),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable
internal fun RowScope.LineScoreVDivider() {
    Box(Modifier.width(1.dp).fillMaxHeight().background(Neutral200))
}
