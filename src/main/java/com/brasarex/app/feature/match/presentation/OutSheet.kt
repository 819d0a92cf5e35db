/*
 * Renders the sheet body for recording a batter out and reports the choice through a single
 * callback as a kind code plus an optional fielder path string. OutSheetContent owns all state:
 * whether help is shown, the help text, the selected kind and the picked fielder numbers. It
 * passes the picked numbers down to OutFieldPickPanel, which draws them twice: as dots on a tilted
 * field in OutMiniField and as name chips in OutPositionGrid. Both pickers send taps back up
 * through one onAdd callback, so they always show the same selection. Confirming formats the path,
 * clears the state and then calls onConfirm.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgColors
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.accentRed
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.localSgColors
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral200
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.core.ui.theme.onBrand
import com.brasarex.app.core.ui.theme.white

/**
 * Scale applied to the field layer in OutMiniField. At 1.8 the image grows well past its box, and
 * the box's clip trims the overflow.
 */
private const val OUT_FIELD_SCALE = 1.8f
/**
 * Downward offset in dp applied to the field before scaling and tilting, so more of the enlarged
 * field shows inside the clipped box.
 */
private const val OUT_FIELD_LIFT_DP = 28f
/**
 * Alpha of the red path line, letting the field image show through the stroke.
 */
private const val OUT_PATH_ALPHA = 0.62f


/**
 * Shared by the kind cells and the clip of the mini-field box.
 */
private val OutBtnShape = RoundedCornerShape(12.dp)
/**
 * Column count used both for the chip-grid height in outNameGridHeight and for splitting chips in
 * OutPositionGrid. The two must agree, or the row height will not fit the chips.
 */
private const val OUT_NAME_GRID_COLUMNS = 2
/** Height of one position chip. */
private val OutNameChipHeight = 36.dp
/**
 * Gap between chips both across and down the grid. It also enters the height formula, so the field
 * row stays exactly as tall as the chips.
 */
private val OutNameChipGap = 8.dp
// Fixed width of the position-chip columns next to the field.
private val OutNameColWidth = 156.dp
/**
 * An 18dp radius on a 36dp-high chip gives fully rounded pill ends.
 */
private val OutNameChipShape = RoundedCornerShape(18.dp)
// Bottom bar below the field: path title and confirm button.
private val OutBarHeight = 40.dp
/**
 * Horizontal padding inside the bar button, which sets the button's width around its label.
 */
private val OutBarPadH = 14.dp
/**
 * Space between the path title and the confirm button.
 */
private val OutBarGap = 24.dp
/**
 * Keeps the confirm button clear of the sheet's right edge.
 */
private val OutBarTrailingPad = 16.dp

/** rotateX tilt in degrees: the field is tipped back, its far edge away from the viewer. */
private const val OUT_ROTATE_X_DEGREES = 48f
/** Perspective camera distance in density units; smaller means stronger perspective. */
private const val OUT_CAMERA_DISTANCE_EM = 32f

// Path overlay styling (the fielder route drawn across the field).
private val OutPathStroke = 2.4.dp
/**
 * Diameter of a fielder dot. Offsets subtract half of it so each dot is centered on its spot.
 */
private val OutSpotSize = 18.dp
/**
 * Shared as both font size and line height in OutSpotTextStyle, so the number fits the dot height
 * without extra leading.
 */
private val OutSpotTextSize = 12.sp
// Dot number: line height equal to the font size, no font padding, vertically centered.
private val OutSpotTextStyle = TextStyle(
    fontSize = OutSpotTextSize,
    fontWeight = FontWeight.Bold,
    lineHeight = OutSpotTextSize,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.Both,
    ),
)
/**
 * Used to fade disabled kind cells and to tint every cell while help is on.
 */
private val OutKindSelectedAlpha = 0.55f

/**
 * Returns the height of the chip grid for count chips: the row count is rounded up, rows are
 * stacked, and gaps go between rows only. For example, 9 chips give 5 rows, so 5×36 + 4×8 = 212dp.
 * A count of zero or less falls back to the height of one chip.
 */
private fun outNameGridHeight(count: Int): Dp {
    val rows = (count + OUT_NAME_GRID_COLUMNS - 1) / OUT_NAME_GRID_COLUMNS
    if (rows <= 0) return OutNameChipHeight
    return OutNameChipHeight * rows + OutNameChipGap * (rows - 1)
}

/**
 * Bottom-sheet body for recording a batter out. In pro mode, picking GO or FO opens a fielder
 * path picker before the out is confirmed; otherwise every kind confirms right away.
 */
@Composable
internal fun OutSheetContent(
    enabled: Boolean,
    onConfirm: (outTypeCode: String?, outPathForStats: String?) -> Unit,
    isProMode: Boolean = false,
    fielders: Int = 9,
) {
            // True while help mode is on; in that mode kind taps show explanations instead of
            // recording an out.
            var help by remember { mutableStateOf(false) }
            // Explanation text shown in help mode. It is set to the idle text when help opens and
            // cleared when help closes, so it is always empty while help is off.
            var helpDetail by remember { mutableStateOf("") }
            // Generic help text shown when help is first opened and no kind has been tapped yet.
            val idle = stringResource(R.string.live_out_help_idle)
            // Per-kind explanation text, looked up by option when a kind cell is tapped in help
            // mode.
            val choiceLabels = mapOf(
                OutKindOption.GO to stringResource(R.string.live_out_term_go),
                OutKindOption.FO to stringResource(R.string.live_out_term_fo),
                OutKindOption.OTHER to stringResource(R.string.live_out_term_other),
            )
            // True only under the Night palette. It switches chips to a darker background and a
            // darker foreground shade.
            val neutral = localSgColors.current == SgColors.Night
            val chipBg = if (neutral) neutral200 else neutral100
            val chipFg = if (neutral) neutral900 else neutral700
            // null = kind row only; "GO"/"FO" = fielder path step.
            var selectedKind by remember { mutableStateOf<String?>(if (isProMode) "GO" else null) }
            // Fielder numbers picked so far.
            var pathNums by remember { mutableStateOf<List<Int>>(emptyList()) }
            // The path step shows only in pro mode with GO or FO selected. selectedKind is only
            // ever set to those values in pro mode, or cleared to null by submit.
            val inNameFlow = isProMode && (selectedKind == "GO" || selectedKind == "FO")
            // All field dots for the given fielder count. It is recomputed only when fielders
            // changes.
            val spots = remember(fielders) { OutFielderSpots.list(fielders) }
            // The subset of spots used for the name chips. It also drives the height of the picker
            // row.
            val nameSpots = remember(fielders) { OutFielderSpots.namedList(fielders) }
            // Formats the path before the state is reset, because formatField reads pathNums.
            // Resetting afterwards returns the sheet to the kind row only, since selectedKind
            // becomes null. When withPath is false, the path argument passed to onConfirm is null.
            fun submit(kind: String?, withPath: Boolean) {
                val p = if (withPath) OutFielderSpots.formatField(kind, pathNums) else null
                selectedKind = null
                pathNums = emptyList()
                onConfirm(kind, p)
            }
            // Stacks the header, the kind row, the optional hint and the optional path panel, 8dp
            // apart.
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Header: title and help toggle.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Small grey sheet title.
                    Text(
                        text = stringResource(R.string.live_pa_out),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                        color = neutral500,
                    )
                    // Takes all the spare width, pushing the help button to the far right.
                    Spacer(Modifier.weight(1f))
                    // A 28dp box with a 14dp corner radius, which makes the help toggle a circle.
                    // It fills with the brand color while help is on.
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(RoundedCornerShape(14.dp))
                            .background(if (help) brand else chipBg)
                            .clickable {
                                // Turning help on shows the idle text. Turning it off clears the
                                // text, so the hint falls back to the path prompt or disappears.
                                help = !help
                                helpDetail = if (help) idle else ""
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        // The question-mark glyph switches to the on-brand color while help is on,
                        // so it stays visible on the brand fill.
                        Text(
                            text = "?",
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = if (help) onBrand else brandDark,
                        )
                    }
                }
                // Out kinds as equal-width cells. In help mode a tap shows the kind's explanation;
                // OTHER always confirms straight away without a path.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cells follow the enum's declaration order. The when below covers all three
                    // options: GO, FO and OTHER.
                    for (option in OutKindOption.entries) {
                        // String code for each option. OTHER maps to null, which never equals a
                        // selected kind inside the path step.
                        val kindKey = when (option) {
                            OutKindOption.GO -> "GO"
                            OutKindOption.FO -> "FO"
                            OutKindOption.OTHER -> null
                        }
                        // A cell is filled only while the path step is open for its own kind.
                        val active = inNameFlow && selectedKind == kindKey
                        // Disabled cells fade, the active kind is filled, help mode tints every cell.
                        val cellBg = when {
                            // The checks run in priority order: disabled wins over active, and
                            // active wins over help tint.
                            !enabled -> chipBg.copy(alpha = OutKindSelectedAlpha)
                            active -> brandDark
                            help -> brandSoft.copy(alpha = OutKindSelectedAlpha)
                            else -> chipBg
                        }
                        // weight(1f) gives every kind cell the same width across the row.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .height(36.dp)
                                .clip(OutBtnShape)
                                .background(cellBg)
                                .clickable(enabled = enabled) {
                                    // In help mode a tap only changes the explanation text. It
                                    // never records an out or changes the selected kind.
                                    if (help) {
                                        helpDetail = choiceLabels[option] ?: ""
                                    } else when (option) {
                                        // In pro mode, tapping GO opens its path step with an
                                        // empty path. Tapping it again while it is open also
                                        // clears the picked numbers.
                                        OutKindOption.GO -> if (isProMode) {
                                            selectedKind = "GO"
                                            pathNums = emptyList()
                                        } else submit("GO", false)
                                        // Behaves like GO, but for FO, with its own prompt and hop
                                        // limit.
                                        OutKindOption.FO -> if (isProMode) {
                                            selectedKind = "FO"
                                            pathNums = emptyList()
                                        } else submit("FO", false)
                                        // OTHER records the out with a null kind code and no path,
                                        // in either mode.
                                        OutKindOption.OTHER -> submit(null, false)
                                    }
                                },
                            contentAlignment = Alignment.Center,
                        ) {
                            // Labels come from outKindLabelRes. The label turns semi-bold and
                            // switches to the on-brand color when the cell is active.
                            Text(
                                text = stringResource(outKindLabelRes(option)),
                                fontSize = 13.sp,
                                fontWeight = if (active) FontWeight.SemiBold else FontWeight.Medium,
                                color = when {
                                    // Disabled text is grey even on an active cell.
                                    !enabled -> neutral500
                                    active -> onBrand
                                    else -> chipFg
                                },
                            )
                        }
                    }
                }
                // Hint beneath the kind row: help text first, then the FO/GO path prompt.
                val hint = when {
                    // Help text takes priority; next comes the prompt for the open GO or FO path
                    // step. The last branch returns helpDetail, which is empty whenever help is
                    // off.
                    help && helpDetail.isNotBlank() -> helpDetail
                    inNameFlow && selectedKind == "FO" -> stringResource(R.string.live_out_prompt_fo)
                    inNameFlow && selectedKind == "GO" -> stringResource(R.string.live_out_prompt_go)
                    else -> helpDetail
                }
                // A blank hint adds nothing, so the layout does not get an empty text row.
                if (hint.isNotBlank()) {
                    // In help mode the hint sits in a fixed 48dp area that scrolls. Switching
                    // between explanations of different lengths therefore does not change the
                    // sheet height.
                    if (help) {
                        // Fixed-height hint area in help mode; longer text scrolls inside it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(48.dp)
                                .padding(horizontal = 2.dp, vertical = 4.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // The scroll state is remembered here, so scroll position survives
                            // recomposition while the same hint is shown.
                            OutHelpHintText(
                                text = hint,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .verticalScroll(rememberScrollState()),
                            )
                        }
                    } else {
                        // Plain prompt text for the path step, not styled as a term and
                        // explanation.
                        Text(
                            text = hint,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                            color = neutral500,
                        )
                    }
                }
                // The path picker appears only during the GO or FO path step.
                if (inNameFlow) {
                    // onAdd replaces pathNums with the result of toggleHop, capped by the selected
                    // kind's maxHops. onConfirm submits that kind with its formatted path.
                    OutFieldPickPanel(
                        enabled = enabled,
                        outKind = selectedKind,
                        path = pathNums,
                        spots = spots,
                        namedSpots = nameSpots,
                        chipBg = chipBg,
                        chipFg = chipFg,
                        onAdd = { n -> pathNums = OutFielderSpots.toggleHop(pathNums, n, OutFielderSpots.maxHops(selectedKind)) },
                        onConfirm = { submit(selectedKind, true) },
                    )
                }
            }
}

/**
 * Fielder path picker: the mini field and the position chips side by side, with the path
 * title and the confirm button below.
 */
@Composable
private fun OutFieldPickPanel(
    enabled: Boolean,
    outKind: String?,
    path: List<Int>,
    spots: List<OutFielderSpot>,
    namedSpots: List<OutFielderSpot>,
    chipBg: Color,
    chipFg: Color,
    onAdd: (Int) -> Unit,
    onConfirm: () -> Unit,
) {
    // May be null, in which case the title shows only the kind label.
    val pathText = OutFielderSpots.formatField(outKind, path)
    // The kind label for the title. Any code other than FO or GO falls back to the generic out
    // label.
    val kindLabel = when (outKind) {
        "FO" -> stringResource(R.string.live_out_kind_fo)
        "GO" -> stringResource(R.string.live_out_kind_go)
        else -> stringResource(R.string.live_pa_out)
    }
    // Joins the kind label and the path with a space, for example the FO label followed by the
    // formatted path.
    val title = pathText?.let { "$kindLabel $it" } ?: kindLabel
    // The picker row is fixed to the chip grid's height, so the field beside it is exactly as tall
    // as the chips.
    val nameColumnHeight = outNameGridHeight(namedSpots.size)

    // Two stacked rows: the pickers above and the title bar below.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // The field takes the width left over after the fixed-width chip column. Both fill the
        // fixed row height.
        Row(
            modifier = Modifier.fillMaxWidth().height(nameColumnHeight),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Field on the left, as tall as the chip grid.
            OutMiniField(
                path = path,
                spots = spots,
                enabled = enabled,
                onAdd = onAdd,
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )
            // Position chips on the right.
            OutPositionGrid(
                spots = namedSpots,
                path = path,
                enabled = enabled,
                chipBg = chipBg,
                chipFg = chipFg,
                onAdd = onAdd,
                modifier = Modifier.width(OutNameColWidth).fillMaxHeight(),
            )
        }
        // Path title and confirm button; confirming works with or without a path.
        Row(
            modifier = Modifier.fillMaxWidth().padding(end = OutBarTrailingPad),
            horizontalArrangement = Arrangement.spacedBy(OutBarGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the title all the space beside the button. Long paths are cut to
            // one line with an ellipsis rather than pushing the button off screen.
            Text(
                title,
                modifier = Modifier.weight(1f),
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = brandDark,
            )
            // The only action in the bar. It is filled with the brand color and fades when
            // disabled.
            OutBarButton(stringResource(R.string.live_out_confirm), enabled, primary = true, chipBg = chipBg, chipFg = chipFg, onClick = onConfirm)
        }
    }
}


/**
 * The baseball-field image scaled by [OUT_FIELD_SCALE], tipped back in 3D (see
 * [OUT_ROTATE_X_DEGREES]) and shifted down by [OUT_FIELD_LIFT_DP], with the picked path drawn
 * over it and one tappable dot per fielder.
 */
@Composable
private fun OutMiniField(
    path: List<Int>,
    spots: List<OutFielderSpot>,
    enabled: Boolean,
    onAdd: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Looks up fielder spots by number when drawing the path line. Numbers missing from spots are
    // skipped there.
    val byNum = remember(spots) { spots.associateBy { it.number } }
    BoxWithConstraints(
        modifier = modifier
            .clip(OutBtnShape)
            .background(white),
        contentAlignment = Alignment.TopCenter,
    ) {
        // Takes a field size that fits within this box's constraints from OutFieldLayout and wraps
        // both numbers as dp. Dot offsets below use the same size.
        val (fieldWidth, fieldHeight) = OutFieldLayout.containedSize(maxWidth.value, maxHeight.value)
            .let { it.first.dp to it.second.dp }
        // Order matters: the box is sized, then shifted by the lift, then scaled and tilted as a
        // layer. The image, the path and the dots all live inside this layer and share its
        // transform.
        Box(
            modifier = Modifier
                .width(fieldWidth)
                .height(fieldHeight)
                .offset(y = OUT_FIELD_LIFT_DP.dp)
                .graphicsLayer {
                    // The layer is scaled uniformly, so percent positions keep the field's
                    // proportions before the tilt.
                    scaleX = OUT_FIELD_SCALE; scaleY = OUT_FIELD_SCALE
                    rotationX = OUT_ROTATE_X_DEGREES
                    // cameraDistance is in pixels, so it is multiplied by density. This keeps the
                    // perspective strength the same across screen densities.
                    cameraDistance = OUT_CAMERA_DISTANCE_EM * density
                    // The bottom edge stays fixed while the top tips away, and scaling grows the
                    // field upward and outward from that edge.
                    transformOrigin = TransformOrigin(0.5f, 1f) // tilt about the bottom center
                },
            contentAlignment = Alignment.TopStart,
            ) {
            // FillBounds stretches the image to exactly the field box. This makes spot percentages
            // land at the same place on the image, the path and the dots.
            Image(
                painter = painterResource(R.drawable.baseball_field),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            // Path drawn inside the tilted layer, so it stays on the dots.
            Canvas(modifier = Modifier.fillMaxSize()) {
                // At least two numbers are needed for a line segment. A single pick shows only as
                // a highlighted dot.
                if (path.size >= 2) {
                    val linePath = Path()
                    // The points join in pick order: the first point moves the pen and each later
                    // one draws a line to it.
                    path.forEachIndexed { i, n ->
                        val s = byNum[n] ?: return@forEachIndexed
                        // Converts the spot's percent position to canvas pixels. For example,
                        // xPercent 50 on a 200px-wide canvas gives x = 100px.
                        val px = size.width * s.xPercent / 100f
                        val py = size.height * s.yPercent / 100f
                        if (i == 0) linePath.moveTo(px, py) else linePath.lineTo(px, py)
                    }
                    drawPath(
                        linePath,
                        color = accentRed.copy(alpha = OUT_PATH_ALPHA),
                        style = Stroke(
                            width = OutPathStroke.toPx(),
                            cap = StrokeCap.Round,
                            join = StrokeJoin.Round,
                        ),
                    )
                }
            }
            // Each spot gets one tappable dot. A dot is lit red while its number is anywhere in
            // the path.
            spots.forEach { s ->
                val lit = path.contains(s.number)
                // Accessibility label built from the fielder number and the position label for the
                // spot's code. It uses an empty label when the code has no entry.
                val description = stringResource(
                    R.string.live_out_spot_format,
                    s.number,
                    LINEUP_POSITION_LABELS[s.code] ?: "",
                )
                // Placed inside the tilted layer, so dots move with the field. For example, a
                // 120dp-wide field and xPercent 50 give an x offset of 60 − 9 = 51dp, which
                // centers the 18dp dot.
                Box(
                    modifier = Modifier
                        // Dot centered on the spot's percent position within the field.
                        .offset(
                            x = fieldWidth * (s.xPercent / 100f) - OutSpotSize / 2,
                            y = fieldHeight * (s.yPercent / 100f) - OutSpotSize / 2,
                        )
                        .size(OutSpotSize)
                        // Counter-tilt the dot so its number faces the viewer.
                        .graphicsLayer { rotationX = -OUT_ROTATE_X_DEGREES }
                        .clip(CircleShape)
                        .background(if (lit) accentRed else brandSoft)
                        .clickable(enabled) { onAdd(s.number) }
                        .semantics {
                            // Replaces the default semantics text with the formatted spot
                            // description.
                            contentDescription = description
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    // Visible overflow and the tight text style keep the number centered on the
                    // small dot.
                    Text(
                        text = s.number.toString(),
                        color = if (lit) onBrand else brandDark,
                        style = OutSpotTextStyle,
                        maxLines = 1,
                        overflow = TextOverflow.Visible,
                    )
                }
            }
        }
    }
}


/**
 * Name-based picker for the same fielder numbers as the field dots.
 */
@Composable
private fun OutPositionGrid(
    spots: List<OutFielderSpot>,
    path: List<Int>,
    enabled: Boolean,
    chipBg: Color,
    chipFg: Color,
    onAdd: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Splits the chips into OUT_NAME_GRID_COLUMNS columns. The split is recomputed only when the
    // spot list changes.
    val columns = remember(spots) { OutFielderSpots.asColumns(spots, OUT_NAME_GRID_COLUMNS) }
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(OutNameChipGap),
        verticalAlignment = Alignment.Top,
    ) {
        // Columns share the width equally and each fills the row height set by outNameGridHeight.
        columns.forEach { columnSpots ->
            Column(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(OutNameChipGap),
                horizontalAlignment = Alignment.Start,
            ) {
                // One chip per spot in column order. A chip is filled with the brand color while
                // its number is in the path.
                columnSpots.forEach { spot ->
                    val selected = path.contains(spot.number)
                    // A tap reports the fielder number through the same onAdd the field dots use,
                    // so both pickers stay in sync.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(OutNameChipHeight)
                            .clip(OutNameChipShape)
                            .background(if (selected) brand else chipBg)
                            .clickable(enabled = enabled) { onAdd(spot.number) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // Shows the label from positionLabelZh for the spot code, cut with an
                        // ellipsis if it is too long for the chip.
                        Text(
                            text = positionLabelZh(spot.code),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            color = if (selected) onBrand else chipFg,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Alpha for a faded bar button while the sheet is disabled.
 */
private val OutDisabledAlpha = 0.4f

/**
 * Action button on the bottom bar. [primary] fills with the brand color; otherwise it is a
 * neutral chip like the position cells above it.
 */
@Composable
private fun OutBarButton(
    text: String,
    enabled: Boolean,
    primary: Boolean,
    chipBg: Color,
    chipFg: Color,
    onClick: () -> Unit,
) {
    // Height is fixed by OutBarHeight. Width comes from the label plus the horizontal padding
    // applied after clickable, so the padding is part of the tap area.
    Box(
        modifier = Modifier
            .height(OutBarHeight)
            .clip(RoundedCornerShape(8.dp))
            .background(
                when {
                    // A primary button keeps the brand color and only fades when disabled. A
                    // neutral button fades its chip background the same way.
                    primary && enabled -> brand
                    primary -> brand.copy(alpha = OutDisabledAlpha)
                    else -> chipBg.copy(alpha = if (enabled) 1f else OutDisabledAlpha)
                },
            )
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = OutBarPadH),
        contentAlignment = Alignment.Center,
    ) {
        // A primary button's text stays on-brand even when disabled; the faded fill signals the
        // disabled state instead.
        Text(
            text = text,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            color = if (primary) onBrand else if (enabled) chipFg else neutral500,
        )
    }
}

/**
 * Help hint text: everything before the first colon (full-width or ASCII) renders bold in the
 * brand color, the rest in neutral.
 */
@Composable
private fun OutHelpHintText(text: String, modifier: Modifier = Modifier) {
    // Prefers a full-width colon and falls back to an ASCII one. takeIf > 0 means a colon at index
    // 0, or none at all, produces the unsplit style.
    val splitAt = text.indexOf('：').takeIf { it > 0 } ?: text.indexOf(':').takeIf { it > 0 }
    if (splitAt != null) {
        // For a text like "GO：ground out", splitAt is 2: "GO" renders bold in the brand color, and
        // "：ground out", colon included, renders in neutral.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(color = brandDark, fontSize = 11.sp, fontWeight = FontWeight.Bold)) {
                    append(text.substring(0, splitAt))
                }
                withStyle(SpanStyle(color = neutral500, fontSize = 11.sp, fontWeight = FontWeight.Medium)) {
                    append(text.substring(splitAt))
                }
            },
            modifier = modifier,
            lineHeight = 15.sp,
        )
    } else {
        // Without a usable colon, the whole text renders in the neutral style at the same size and
        // line height.
        Text(
            text = text,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium,
            color = neutral500,
            modifier = modifier,
            lineHeight = 15.sp,
        )
    }
}

/**
 * Resources for the short kind labels on the kind cells. These are separate from the help
 * explanations in choiceLabels.
 */
private fun outKindLabelRes(option: OutKindOption): Int = when (option) {
    OutKindOption.GO -> R.string.live_out_kind_go
    OutKindOption.FO -> R.string.live_out_kind_fo
    OutKindOption.OTHER -> R.string.live_out_kind_other
}

/**
 * Default arguments: not pro mode and nine fielders, so the sheet shows only the kind row.
 */
@Preview
@Composable
private fun OutSheetSimplePreview() {
    SgTheme {
        OutSheetContent(enabled = true, onConfirm = { _, _ -> })
    }
}

/**
 * Pro mode opens straight into the GO path step, because selectedKind starts as GO.
 */
@Preview
@Composable
private fun OutSheetProPreview() {
    SgTheme {
        OutSheetContent(enabled = true, onConfirm = { _, _ -> }, isProMode = true)
    }
}
