/*
 * Renders a batting-result table for a match: a header row of column labels and one clickable data
 * row per player's stat line. Both rows place their cells with the same four weight constants in
 * the same sequence (order, name, AVG, five counting stats, OBP), so columns line up vertically.
 * The data row marks the current user's row with a soft fill and a left stripe, and uses a lighter
 * fill when expanded. The expanded flag comes from the caller, which also receives taps through
 * onClick.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.feature.match.domain.model.PlayerBattingStat

/**
 * The weights sum to 11 across nine columns (0.8 + 2.8 + 1.2 + 5 × 1 + 1.2), so on a 330dp row the
 * name column gets 84dp and each counting column gets 30dp.
 */
private val ResultStatOrderWeight = 0.8f
private val ResultStatNameWeight = 2.8f
private val ResultStatNumWeight = 1f
private val ResultStatRateWeight = 1.2f

/**
 * Only the order and name labels come from string resources; the stat abbreviations are fixed
 * text. A 1dp divider is drawn below the row.
 */
@Composable
internal fun StatHeaderRow() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
    ) {
        ResultStatCell(
            text = stringResource(R.string.result_col_order),
            modifier = Modifier.weight(ResultStatOrderWeight),
            header = true
        )
        ResultStatCell(
            text = stringResource(R.string.result_col_name),
            modifier = Modifier.weight(ResultStatNameWeight),
            header = true, alignStart = true
        )
        ResultStatCell(
            text = "AVG",
            modifier = Modifier.weight(ResultStatRateWeight),
            header = true
        )
        // This list must stay in the same sequence as the values listed in StatDataRow, or labels
        // and numbers will mismatch.
        listOf("AB", "H", "RBI", "R", "SB").forEach { label ->
            ResultStatCell(
                text = label,
                modifier = Modifier.weight(ResultStatNumWeight),
                header = true
            )
        }
        ResultStatCell(
            text = "OBP",
            modifier = Modifier.weight(ResultStatRateWeight),
            header = true
        )
    }
    // 헤더 하단 구분선
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(neutral200)
    )
}

@Composable
internal fun StatDataRow(
    order: String,
    stat: PlayerBattingStat,
    expanded: Boolean,
    isMe: Boolean,
    onClick: () -> Unit,
) {
    val myStripeWidth = 3.dp
    val density = LocalDensity.current
    // drawRect works in pixels, so the 3dp width is converted with the current density; at density
    // 2.0 it becomes 6px.
    val myStripeWidthPx = with(density) { myStripeWidth.toPx() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(
                when {
                    // isMe is checked first, so the user's own row keeps its brand fill even when
                    // expanded.
                    isMe -> brandSoft
                    expanded -> neutral100
                    else -> androidx.compose.ui.graphics.Color.Transparent
                }
            )
            // 내 행은 왼쪽 끝에 브랜드 색 세로 줄 표시
            .drawBehind {
                // Because it follows background in the chain, the stripe paints over the fill but
                // beneath the cells, and it spans the row's full measured height.
                if (isMe) drawRect(
                    color = brand,
                    topLeft = Offset.Zero,
                    size = Size(myStripeWidthPx, size.height),
                )
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ResultStatCell(
            text = order,
            modifier = Modifier.weight(ResultStatOrderWeight),
            emphasize = isMe
        )
        // A missing name or jersey number is shown as empty text rather than failing.
        ResultStatNameCell(
            name = stat.name ?: "",
            jersey = stat.jerseyNumber ?: "",
            modifier = Modifier.weight(ResultStatNameWeight),
            emphasize = isMe
        )
        ResultStatCell(
            text = stat.avg,
            modifier = Modifier.weight(ResultStatRateWeight),
            emphasize = isMe
        )
        // The counting stats are rendered via toString in the header's AB, H, RBI, R, SB sequence.
        listOf(stat.ab, stat.h, stat.rbi, stat.r, stat.sb).forEach { value ->
            ResultStatCell(
                text = value.toString(),
                modifier = Modifier.weight(ResultStatNumWeight),
                emphasize = isMe
            )
        }
        ResultStatCell(
            text = stat.obp,
            modifier = Modifier.weight(ResultStatRateWeight),
            emphasize = isMe
        )
    }
}
