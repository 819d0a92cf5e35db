/*
 * Draws a floating reference panel that lists stat abbreviations for a match result table, with a
 * bold abbreviation, a `zh` label and an English description on each row.
 * `ResultAbbrDraggableFloat` picks one of four private list builders by `kind`, then places the
 * panel inside a container whose pixel size the caller supplies. Dragging the header row moves the
 * panel, and the × glyph calls `onDismiss`. The position lives in two float states that both the
 * size callback and the drag handler clamp to the container, so the panel never leaves it.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700

import kotlin.math.roundToInt

/**
 * Shows nothing until `containerSize` has a positive width and height. The panel first appears at
 * the top-right corner, inset by the edge padding. `modifier` goes on the outer panel column,
 * ahead of its own offset and size modifiers.
 */
@Composable
internal fun ResultAbbrDraggableFloat(
    kind: ResultAbbrKind,
    containerSize: IntSize,
    onDismiss: () -> Unit,
    /** When true, batting and pitching lists include the IBB row. */
    showIbb: Boolean = false,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val panelWPx = with(density) { ResultAbbrFloatLayout.panelWidth.toPx() }
    val edgePadPx = with(density) { ResultAbbrFloatLayout.edgePad.toPx() }
    val containerWidthPx = containerSize.width.toFloat()
    val containerHeightPx = containerSize.height.toFloat()
    // The early return comes before any `remember`, so no position state is created while the
    // container size is still zero or unmeasured.
    if (containerWidthPx <= 0f || containerHeightPx <= 0f) return

    // Keeps the panel's right edge one edge padding inside the container. For example, a 1080 px
    // container, a 600 px panel and a 24 px pad give 456. A 500 px container would give -124, so
    // it is raised to the 24 px pad.
    val startX = (containerWidthPx - panelWPx - edgePadPx).coerceAtLeast(edgePadPx)
    // Keyed on the container size, so resizing the container discards any dragged position and
    // returns the panel to its start corner.
    var offsetX by remember(containerSize.width, containerSize.height) {
        mutableFloatStateOf(startX)
    }
    var offsetY by remember(containerSize.width, containerSize.height) {
        mutableFloatStateOf(edgePadPx)
    }
    // Starts at 0 and is filled by `onSizeChanged`. Until then, the drag bounds below use the
    // whole container size as the limit.
    var panelWidthMeasured by remember { mutableIntStateOf(0) }
    var panelHeightMeasured by remember { mutableIntStateOf(0) }

    // Batting and Team share one title, and Pitching and TeamPitching share the other. Only the
    // batting and pitching lists take `showIbb`.
    val (titleText, entries) =
        when (kind) {
            ResultAbbrKind.Batting ->
                stringResource(R.string.result_abbr_title) to battingAbbrItems(showIbb)
            ResultAbbrKind.Team ->
                stringResource(R.string.result_abbr_title) to teamAbbrItems()
            ResultAbbrKind.Pitching ->
                stringResource(R.string.result_abbr_pitch_title) to pitchingAbbrItems(showIbb)
            ResultAbbrKind.TeamPitching ->
                stringResource(R.string.result_abbr_pitch_title) to teamPitchingAbbrItems()
        }
    // Gives a fixed width to the abbreviation column so the labels beside it line up. Pitching
    // lists get their own width, presumably because of entries such as WHIP and S%.
    val abbrColWidth =
        when (kind) {
            ResultAbbrKind.Batting, ResultAbbrKind.Team ->
                ResultAbbrFloatLayout.battingAbbrWidth
            ResultAbbrKind.Pitching, ResultAbbrKind.TeamPitching ->
                ResultAbbrFloatLayout.pitchingAbbrWidth
        }
    val closeLabel = stringResource(R.string.result_abbr_close)
    val dragHandleDesc = stringResource(R.string.result_abbr_drag_handle)

    Column(
        modifier =
            modifier
                .onSizeChanged { sz ->
                    panelWidthMeasured = sz.width
                    panelHeightMeasured = sz.height
                    // The `coerceAtLeast(0f)` keeps the upper bound from going below the lower
                    // one, because `coerceIn` throws when max is less than min. A 600 px panel in
                    // a 400 px container therefore pins the offset to 0.
                    offsetX = offsetX.coerceIn(
                        0f,
                        (containerWidthPx - sz.width).coerceAtLeast(0f),
                    )
                    offsetY = offsetY.coerceIn(
                        0f,
                        (containerHeightPx - sz.height).coerceAtLeast(0f),
                    )
                }
                .offset {
                    // Offset is read inside the lambda form of `offset`, so a drag only moves the
                    // panel during layout and does not recompose the column.
                    IntOffset(offsetX.roundToInt(), offsetY.roundToInt())
                }
                .width(ResultAbbrFloatLayout.panelWidth)
                .heightIn(max = ResultAbbrFloatLayout.panelMaxHeight)
                .shadow(ResultAbbrFloatLayout.shadow, RoundedCornerShape(ResultAbbrFloatLayout.corner))
                .clip(RoundedCornerShape(ResultAbbrFloatLayout.corner))
                .background(bgCard),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(neutral100)
                    .semantics { contentDescription = dragHandleDesc }
                    .pointerInput(containerWidthPx, containerHeightPx, panelWidthMeasured, panelHeightMeasured) {
                        // Consuming each change stops a drag on the header from also reaching
                        // scrollable or draggable parents.
                        detectDragGestures { change, delta ->
                            change.consume()
                            val maxX = (containerWidthPx - panelWidthMeasured).coerceAtLeast(0f)
                            val maxY = (containerHeightPx - panelHeightMeasured).coerceAtLeast(0f)
                            // Each delta is added and then clamped. With a maxX of 480, an offset
                            // of 470 plus a delta of 25 stops at 480.
                            offsetX = (offsetX + delta.x).coerceIn(0f, maxX)
                            offsetY = (offsetY + delta.y).coerceIn(0f, maxY)
                        }
                    }
                    .padding(
                        horizontal = 8.dp,
                        vertical = 6.dp,
                    ),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The grip glyph is only a visual cue. The whole header row handles the drag.
            Text(
                "⠿",
                color = neutral400,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // The weight makes the title fill the space between the grip and the close glyph, and
            // a long title is cut with an ellipsis.
            Text(
                titleText,
                modifier = Modifier.weight(1f),
                color = neutral500,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Clipping before `clickable` keeps the press ripple circular. Padding after
            // `clickable` keeps the whole `closeSize` area tappable.
            Text(
                "×",
                modifier =
                    Modifier
                        .size(ResultAbbrFloatLayout.closeSize)
                        .clip(CircleShape)
                        .clickable(onClick = onDismiss)
                        .semantics { contentDescription = closeLabel }
                        .padding(2.dp),
                color = neutral700,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
        }
        // Together with the panel's `heightIn` cap, this scroll lets a long list such as batting
        // with IBB stay within the maximum height and scroll inside it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        horizontal = 8.dp,
                        vertical = 6.dp,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Each `Triple` is destructured as abbreviation, `zh` label and English description,
            // and the rows are drawn in list order.
            entries.forEach { (abbr, zh, en) ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        abbr,
                        modifier = Modifier.width(abbrColWidth),
                        color = brandDark,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    // The `zh` label has no weight, so it keeps its full width. Only the English
                    // text after it shrinks or gets an ellipsis when the row is narrow.
                    Text(
                        zh,
                        color = neutral700,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        en,
                        modifier = Modifier.weight(1f),
                        color = neutral500,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Adds a little space below the last row, inside the scroll area.
            Spacer(modifier = Modifier.height(2.dp))
        }
    }
}

/**
 * This builder is a composable only because the IBB label comes from a string resource. When
 * `showIbb` is true, IBB goes between BB and SLG, so it is the 14th of 14 rows instead of being
 * absent from 13.
 */
@Composable
private fun battingAbbrItems(showIbb: Boolean): List<Triple<String, String, String>> =
    buildList {
        add(Triple("AVG", "打击率", "Batting Average"))
        add(Triple("H", "安打", "Hit"))
        add(Triple("RBI", "打点", "Runs Batted In"))
        add(Triple("R", "得分", "Run"))
        add(Triple("SB", "盗垒", "Stolen Base"))
        add(Triple("OBP", "上垒率", "On-base Percentage"))
        add(Triple("OPS", "综合", "On-base Plus Slugging"))
        add(Triple("AB", "打数", "At Bat"))
        add(Triple("2B", "二垒打", "Double"))
        add(Triple("3B", "三垒打", "Triple"))
        add(Triple("HR", "本垒打", "Home Run"))
        add(Triple("SO", "三振", "Strikeout"))
        add(Triple("BB", "保送", "Base on Balls"))
        if (showIbb) {
            add(
                Triple(
                    "IBB",
                    stringResource(R.string.result_abbr_ibb_zh),
                    "Intentional Walk",
                ),
            )
        }
        add(Triple("SLG", "长打率", "Slugging"))
    }

/**
 * When `showIbb` is true, IBB goes right after BB and before the pitch-count group (球, S, B), so
 * the walk entries stay next to each other.
 */
@Composable
private fun pitchingAbbrItems(showIbb: Boolean): List<Triple<String, String, String>> =
    buildList {
        add(Triple("IP", "投球局数", "Innings Pitched"))
        add(Triple("R", "失分", "Runs Allowed"))
        add(Triple("SO", "三振", "Strikeout"))
        add(Triple("H", "被安打", "Hits Allowed"))
        add(Triple("BB", "四坏", "Base on Balls"))
        if (showIbb) {
            add(
                Triple(
                    "IBB",
                    stringResource(R.string.result_abbr_ibb_zh),
                    "Intentional Walk",
                ),
            )
        }
        add(Triple("球", "球数", "Pitches"))
        add(Triple("S", "好球", "Strikes"))
        add(Triple("B", "坏球", "Balls"))
        add(Triple("BF", "面对打者", "Batters Faced"))
        add(Triple("S%", "好球率", "Strike %"))
        add(Triple("WHIP", "保送安打率", "Walks+Hits / IP"))
    }

/**
 * A fixed nine-row team batting list that starts with G, whose `zh` label comes from a resource.
 * It has no IBB row, whatever `showIbb` is.
 */
@Composable
private fun teamAbbrItems(): List<Triple<String, String, String>> =
    listOf(
        Triple("G", stringResource(R.string.result_abbr_g_zh), "Games"),
        Triple("AB", "打数", "At Bat"),
        Triple("H", "安打", "Hit"),
        Triple("AVG", "打击率", "Batting Average"),
        Triple("RBI", "打点", "Runs Batted In"),
        Triple("HR", "本垒打", "Home Run"),
        Triple("R", "得分", "Run"),
        Triple("BB", "保送", "Base on Balls"),
        Triple("SO", "三振", "Strikeout"),
    )

/**
 * Holds the same entries as the pitching list without IBB, with a leading G row taken from the
 * same resource as the team batting list.
 */
@Composable
private fun teamPitchingAbbrItems(): List<Triple<String, String, String>> =
    listOf(
        Triple("G", stringResource(R.string.result_abbr_g_zh), "Games"),
        Triple("IP", "投球局数", "Innings Pitched"),
        Triple("R", "失分", "Runs Allowed"),
        Triple("SO", "三振", "Strikeout"),
        Triple("H", "被安打", "Hits Allowed"),
        Triple("BB", "四坏", "Base on Balls"),
        Triple("球", "球数", "Pitches"),
        Triple("S", "好球", "Strikes"),
        Triple("B", "坏球", "Balls"),
        Triple("BF", "面对打者", "Batters Faced"),
        Triple("S%", "好球率", "Strike %"),
        Triple("WHIP", "保送安打率", "Walks+Hits / IP"),
    )
