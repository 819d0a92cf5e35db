/*
 * Shared Stats-tab UI pieces: a grayscale color filter, layout size constants and a match picker
 * composable. The picker is stateless: the caller owns selectedId and expanded, and gets onToggle
 * and onSelect callbacks to change them. It shows the selected match's day as a header and, when
 * there are two or more matches, a swap control that opens a card listing every match.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.feature.match.domain.model.MatchSummary

/**
 * Saturation 0 maps each color to a gray of the same luminance while keeping alpha. One shared
 * instance is built once, when the file's top-level values are first loaded.
 */
internal val statsNightLogoGrayscaleFilter: ColorFilter =
    ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) })

internal val StatsLogoBandHeight: Dp = 128.dp
internal val StatsScoreBottomPadding: Dp = 12.dp
private val STATS_LINE_SCORE_ROW_HEIGHT: Dp = 28.dp
private val STATS_LINE_SCORE_TEAM_COL_WIDTH: Dp = 57.dp

/**
 * Match picker for the Stats tab.
 */
@Composable
fun StatsMatchPicker(
    matches: List<MatchSummary>,
    selectedId: Long,
    expanded: Boolean,
    onToggle: () -> Unit,
    onSelect: (Long) -> Unit,
    modifier: Modifier = Modifier,
    showWhenSingle: Boolean = false,
) {
    // This return must come first, because the fallback to matches.first() below would throw on an
    // empty list.
    if (matches.isEmpty()) return
    // A single match is hidden unless showWhenSingle is set; in that case only the date header
    // appears.
    if (matches.size < 2 && !showWhenSingle) return
    // If selectedId matches no entry, such as a stale id after the list changes, the header falls
    // back to the first match.
    val summary = matches.firstOrNull { it.matchId == selectedId } ?: matches.first()
    Column(modifier = modifier.fillMaxWidth()) {
        Box(modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp)) {
            Text(
                text = formatDayKey(summary.dayKey()),
                color = neutral400,
                fontSize = 12.sp,
                letterSpacing = 1.6.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.align(Alignment.Center),
            )
            // The swap control needs at least two matches, so a single match shown through
            // showWhenSingle has no way to open the list.
            if (matches.size >= 2) {
                Text(
                    text = stringResource(R.string.stats_swap_match),
                    color = neutral400,
                    fontSize = 12.sp,
                    letterSpacing = 0.8.sp,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clip(shape = RoundedCornerShape(6.dp))
                        .clickable(onClick = onToggle)
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                )
            }
        }
        // Expanded is ignored with fewer than two matches, even if the caller leaves it true.
        if (expanded && matches.size >= 2) {
            Spacer(modifier = Modifier.height(8.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(bgCard),
            ) {
                // A divider goes before every row except the first, so n rows get n-1 dividers.
                matches.forEachIndexed { idx, m ->
                    if (idx > 0) HorizontalDivider(color = neutral200)
                    // Rows are matched by id, so a stale selectedId highlights no row even though
                    // the header shows the first match.
                    val selected = m.matchId == selectedId
                    MatchPickerRow(
                        summary = m,
                        selected = selected,
                        onClick = { onSelect(m.matchId) },
                    )
                }
            }
        }
    }
}
