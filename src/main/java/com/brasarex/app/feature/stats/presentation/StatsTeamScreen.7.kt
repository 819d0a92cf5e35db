/*
 * Draws parts of the team stats screen: an expandable pitching detail strip, fixed-width header
 * and stat cells for table columns, and a preview of the batting table. HeaderCell and StatCell take
 * the same explicit width, so a header and the cells under it line up when given equal Dp values.
 * The preview wraps the batting table in SgTheme with a hand-built row.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.core.ui.component.SgCard
import com.brasarex.app.feature.team.domain.model.BattingBoardRow
import com.brasarex.app.feature.team.domain.model.PitchingBoardRow

/** 투구 보드 확장 행 */
@Composable
internal fun PitchExpandDetail(
    row: PitchingBoardRow,
    isMe: Boolean,
) {
    // The row for the current user gets a translucent brand tint instead of the neutral
    // background, so it stands out in the list.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (isMe) brandSoft.copy(alpha = 0.35f) else neutral100)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Integer counts are turned into strings here, while strikePct and whip are already
        // strings and pass through unchanged. Every column has weight 1f, so the five stats split
        // the width after padding equally. For example, 336dp of content width gives each column
        // 67.2dp.
        listOf(
            "S" to row.strikes.toString(),
            "B" to row.balls.toString(),
            "BF" to row.bf.toString(),
            "S%" to row.strikePct,
            "WHIP" to row.whip,
        ).forEach { (lbl, value) ->
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                // Labels are limited to one line so all columns keep the same height. Long text is
                // cut off instead of wrapping.
                Text(lbl, color = neutral500, fontSize = 9.sp, fontWeight = FontWeight.Medium, maxLines = 1)
                // The value colour follows the same isMe rule as the background, using brandDark
                // for the current user.
                Text(
                    value,
                    color = if (isMe) brandDark else neutral700,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Header text is lighter and smaller than StatCell text. Headers are centred unless alignStart is
 * true, which left-aligns a column such as a name column.
 */
@Composable
internal fun HeaderCell(
    text: String,
    width: Dp,
    alignStart: Boolean = false,
) {
    Text(
        text = text,
        modifier = Modifier.width(width),
        color = neutral400,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = if (alignStart) TextAlign.Start else TextAlign.Center,
        maxLines = 1,
    )
}

/**
 * A cell with emphasize set is drawn darker and semi-bold. All other cells are normal weight and
 * neutral700. Text is always centred and kept to one line.
 */
@Composable
internal fun StatCell(
    text: String,
    width: Dp,
    emphasize: Boolean = false,
) {
    Text(
        text = text,
        modifier = Modifier.width(width),
        color = if (emphasize) neutral900 else neutral700,
        fontSize = 12.sp,
        fontWeight = if (emphasize) FontWeight.SemiBold else FontWeight.Normal,
        textAlign = TextAlign.Center,
        maxLines = 1,
    )
}

/**
 * The sample batting row is internally consistent: 1 hit in 3 at-bats shows as .333, with 1 walk.
 */
@Preview(showBackground = true)
@Composable
private fun StatsTeamScreenPreview() {
    SgTheme {
        SgCard(padding = 0.dp) {
            TeamCumulativeTableContent(
                list = listOf(
                    BattingBoardRow(
                        userId = 1L,
                        name = "선수A",
                        ab = 3,
                        h = 1,
                        hr = 0,
                        bb = 1,
                        rbi = 0,
                    ),
                ),
                state = rememberScrollState(),
                currentUserId = 1L,
                selectedUserId = null,
                onRowClick = {},
            )
        }
    }
}
