/*
 * Renders the pitching part of a match result table: a header row, then one clickable row per
 * pitcher. Both rows share the name and number weights so their columns line up. Callers must pass
 * the same showIbb value to both, because each adds the IBB column only when it is true.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.BrandSoft
import com.brasarex.app.core.ui.theme.Neutral100
import com.brasarex.app.core.ui.theme.Neutral200
import com.brasarex.app.feature.match.domain.model.PlayerPitchingStat

// 投手 stats table
private val ResultPitchNameWeight = 1.4f
/**
 * With IBB off there are 6 number columns, so the name column takes 1.4 of 7.4 weight units; with
 * IBB on, 1.4 of 8.4.
 */
private val ResultPitchNumWeight = 1f   // IP R SO H BB (+IBB) + 球数

@Composable
internal fun PitchHeaderRow(showIbb: Boolean = false) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
        ResultStatCell(stringResource(R.string.result_col_pitcher), Modifier.weight(ResultPitchNameWeight),
            header = true, emphasize = true)
        // Column order is IP, R, SO, H, BB, optional IBB, then pitch count; PitchDataRow builds
        // its values in this same order.
        listOf("IP", "R", "SO", "H", "BB")
            .let { if (showIbb) it + "IBB" else it }
            .plus(stringResource(R.string.result_col_pitch_count))
            .forEach { ResultStatCell(it, Modifier.weight(ResultPitchNumWeight), header = true) }
    }
    // One-dp rule under the header.
    Box(Modifier.fillMaxWidth().height(1.dp).background(Neutral200))
}

@Composable
internal fun PitchDataRow(
    row: PlayerPitchingStat,
    expanded: Boolean,
    isMe: Boolean,
    showIbb: Boolean = false,
    onClick: () -> Unit,
) {
    val markerWidth = with(LocalDensity.current) { 3.dp.toPx() }
    // The current player takes precedence: a row that is both isMe and expanded gets BrandSoft.
    val bg = when {
        isMe -> BrandSoft
        expanded -> Neutral100
        else -> Color.Transparent
    }
    // 行左侧品牌色竖条（仅当前玩家）
    val markerColor = Brand
    // Keyed on colour, isMe and pixel width, so the draw lambda is rebuilt only when one of these
    // changes; it paints a 3dp strip over the full row height at the left edge.
    val markerDraw: DrawScope.() -> Unit = remember(markerColor, isMe, markerWidth) {
        {
            if (isMe) {
                drawRect(markerColor, topLeft = Offset.Zero, size = Size(markerWidth, size.height))
            }
        }
    }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(bg)
            .drawBehind(markerDraw),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Null or blank names fall back to "投手", and null or blank jerseys to a dash.
        ResultStatNameCell(
            name = row.name.orEmpty().ifBlank { "投手" },
            jersey = row.jerseyNumber.orEmpty().ifBlank { "—" },
            modifier = Modifier.weight(ResultPitchNameWeight),
            emphasize = isMe,
        )
        // ip is used as a string as it stands; the other counts go through toString.
        listOf(
            row.ip,
            row.r.toString(),
            row.so.toString(),
            row.h.toString(),
            row.bb.toString(),
        )
            .let { if (showIbb) it + row.ibb.toString() else it }
            .plus(row.pitches.toString())
            .forEach { ResultStatCell(it, Modifier.weight(ResultPitchNumWeight), emphasize = isMe) }
    }
}
