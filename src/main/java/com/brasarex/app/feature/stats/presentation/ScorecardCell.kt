/*
 * Draws one scorecard box for a plate appearance onto a Compose Canvas from a nullable
 * ScorecardMark. All shapes are laid out in a 79 by 64 design grid and scaled by sx and sy. Text
 * goes through android.graphics.Paint on the native canvas. The draw order is fixed: guide line,
 * pitch column, dashed guides and diamond, brace, run path, steal arrows, centre marker, result
 * code and fielding path, runner glyph, pitcher-change mark and end-of-inning slashes. Later steps
 * paint over earlier ones. A null mark draws only the guide line, the empty pitch column and a
 * lighter, thinner diamond.
 */
package com.brasarex.app.feature.stats.presentation

import android.graphics.Paint
import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.brasarex.app.core.ui.theme.SgTheme
import kotlin.math.sqrt

/**
 * Design-grid units: every coordinate below is multiplied by sx equal to the canvas width over
 * CellW, or by sy equal to the canvas height over CellH.
 */
private const val CellW = 79f
private const val CellH = 64f
private const val CellLx = 15f

private val ScHit = Color(0xFFD62828)
private val ScOut = Color(0xFF2F6FED)
private val ScGuide = Color(0xFFB7C4CE)
private val ScEmptyDiamond = Color(0xFFD5DEE6)
private val ScInk = Color(0xFF1A1A1A)

/**
 * Indexed directly by outNo, and only after outNo has been checked to lie in 1..3, so index 0 is
 * never drawn.
 */
private val Roman = arrayOf("", "Ⅰ", "Ⅱ", "Ⅲ")

@Composable
fun ScorecardCell(
    mark: ScorecardMark?,
    modifier: Modifier = Modifier,
    width: Dp = 79.dp,
    height: Dp = 64.dp,
) {
    Canvas(modifier.size(width, height)) {
        // All coordinates below are in a 79 x 64 design grid, scaled to the actual canvas.
        val sx = size.width / CellW
        // sx and sy differ whenever the aspect ratio is not 79:64. Most stroke widths and all text
        // sizes scale by sx alone. On the 53 by 64 preview, text shrinks to 53/79 of its design
        // size while vertical positions still use the full sy.
        val sy = size.height / CellH
        fun x(v: Float) = v * sx
        fun y(v: Float) = v * sy
        fun p(vx: Float, vy: Float) = Offset(x(vx), y(vy))
        // Builds a fresh Paint for each call and draws on the native canvas. ty is the text
        // baseline, and align decides whether tx is the left edge, the centre or the right edge of
        // the text.
        fun paintText(text: String, tx: Float, ty: Float, color: Int, sizePx: Float, align: Paint.Align, bold: Boolean) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
                textSize = sizePx
                textAlign = align
                isFakeBoldText = bold
                typeface = if (bold) Typeface.create(Typeface.DEFAULT, Typeface.BOLD) else Typeface.DEFAULT
            }
            drawContext.canvas.nativeCanvas.drawText(text, tx, ty, paint)
        }
        // Uses the same bold settings that paintText applies when bold is true, so the measured
        // widths match what is later drawn.
        fun paintTextWidth(text: String, sizePx: Float): Float {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                textSize = sizePx
                isFakeBoldText = true
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            return paint.measureText(text)
        }
        // Right-aligns the fielder hops so they end at rightX, inserts a fullwidth hyphen between
        // hops and draws a curved arc above the first hop. For example, hops ["8", "6"] become the
        // parts ["8", "－", "6"].
        fun paintFieldPath(path: ScorecardFieldPath, rightX: Float, baseline: Float, sizePx: Float) {
            val parts = buildList {
                path.hops.forEachIndexed { index, hop ->
                    if (index > 0) add("\uFF0D")
                    add(hop)
                }
            }
            val widths = parts.map { paintTextWidth(it, sizePx) }
            // Starting at rightX minus the summed widths makes the last part end exactly at
            // rightX. Each part then records its own start x as left advances.
            var left = rightX - widths.sum()
            // Zero serves as the "no arc chosen yet" marker. The first non-separator part sets
            // arcCenter to its midpoint and arcHalf to half its width plus 0.6 units.
            var arcCenter = 0f
            var arcHalf = 0f
            val xs = parts.mapIndexed { index, part ->
                val startX = left
                // The arc spans the first fielder, never a separator.
                if (arcCenter == 0f && part != "\uFF0D") {
                    arcHalf = widths[index] / 2 + sx * .6f
                    arcCenter = startX + widths[index] / 2
                }
                left += widths[index]
                part to startX
            }
            // An empty hop list leaves arcCenter at zero, so no arc is drawn. arcY sits 2.2 units
            // above the text top, and control sits 2.6 units higher. The final end and control
            // heights come from path.arcEndY and path.arcControlY, which are given these two
            // values.
            if (arcCenter > 0f) {
                val arcY = baseline - sizePx - sx * 2.2f
                val control = arcY - sx * 2.6f
                val arcEndY = path.arcEndY(arcY, control)
                val arcControlY = path.arcControlY(arcY, control)
                drawPath(
                    Path().apply {
                        moveTo(arcCenter - arcHalf, arcEndY)
                        quadraticTo(arcCenter, arcControlY, arcCenter + arcHalf, arcEndY)
                    },
                    ScHit,
                    style = Stroke(width = sx * 1.15f, cap = StrokeCap.Round),
                )
            }
            // The parts are drawn after the arc, so the ink text sits on top of it.
            xs.forEach { (part, start) ->
                paintText(part, start, baseline, ScInk.toArgb(), sizePx, Paint.Align.LEFT, true)
            }
        }

        // This vertical rule at x 15 splits the pitch column on the left from the diamond area.
        drawLine(ScGuide, p(15f, 0f), p(15f, 64f), strokeWidth = sx)

        // Up to seven pitches are spaced 7.2 units apart from y 6, so the seventh lands at 6 + 6 ×
        // 7.2 = 49.2. More pitches share 56 units from y 5. For example, ten pitches step by 5.6
        // and the last lands at 55.4, with the radius shrunk to 2.1.
        val seq = mark?.pitchSeq.orEmpty()
        if (seq.isNotEmpty()) {
            val step = if (seq.size > 7) 56f / seq.size else 7.2f
            val start = if (seq.size > 7) 5f else 6f
            val radius = if (seq.size > 7) 2.1f else 2.45f
            seq.forEachIndexed { index, pitchCode ->
                drawPitchGlyph(pitchCode, p(7.5f, start + index * step), radius * sx)
            }
        }

        // Bases in design coordinates, plus the outer points the run path travels through.
        val second = Offset(47f, 16f)
        val first = Offset(63f, 32f)
        val home = Offset(47f, 48f)
        val third = Offset(31f, 32f)
        // The outer points form a larger diamond around the bases. The dashed guides join each
        // base to its outer point, and the run path is drawn along the outer edges.
        val homeOuter = Offset(47f, 61.6f)
        val firstOuter = Offset(76.6f, 32f)
        val secondOuter = Offset(47f, 2.4f)
        val thirdOuter = Offset(17.4f, 32f)

        // Dashes are 2.2 units on and 2 units off, scaled by sx so the pattern keeps its look at
        // any width.
        val dash = PathEffect.dashPathEffect(floatArrayOf(sx * 2.2f, sx * 2f), 0f)
        fun guide(a: Offset, b: Offset) {
            drawLine(ScGuide, p(a.x, a.y), p(b.x, b.y), strokeWidth = sx, cap = StrokeCap.Round, pathEffect = dash)
        }

        guide(second, secondOuter)
        guide(first, firstOuter)
        guide(home, homeOuter)
        guide(third, thirdOuter)

        val diamond = Path().apply {
            moveTo(x(second.x), y(second.y))
            lineTo(x(first.x), y(first.y))
            lineTo(x(home.x), y(home.y))
            lineTo(x(third.x), y(third.y))
            close()
        }
        // A null mark gives a lighter, thinner outline, so empty cells read as blank.
        drawPath(
            diamond,
            color = if (mark == null) ScEmptyDiamond else ScGuide,
            style = Stroke(width = if (mark == null) sx else 1.15f * sx),
        )

        if (mark != null) {
            // UPPER draws a hook at y 2 and runs down to the bottom edge at x 0.45. LOWER starts
            // from that same point on the top edge and ends in a hook at y 62. MIDDLE runs the
            // full height, with a point bulging left at y 32.
            mark.braceRole?.let { role ->
                val brace = ScOut
                val stroke = 1.75f * sx
                fun brp(vx: Float, vy: Float) = p(vx, vy)
                fun line(ax: Float, ay: Float, bx: Float, by: Float) = drawLine(brace, brp(ax, ay), brp(bx, by), strokeWidth = stroke, cap = StrokeCap.Round)
                when (role) {
                    ScorecardBraceRole.UPPER -> drawPath(
                        Path().apply {
                            moveTo(x(14.2f), y(2f))
                            lineTo(x(4.3f), y(2f))
                            cubicTo(x(2.5f), y(2f), x(2.5f), y(7.5f), x(2.5f), y(23.04f))
                            lineTo(x(2.5f), y(44.8f))
                            cubicTo(x(2.5f), y(55.04f), x(1.45f), y(60.8f), x(.45f), y(64f))
                        },
                        brace,
                        style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round),
                    )
                    ScorecardBraceRole.MIDDLE -> {
                        line(2.5f, 0f, 2.5f, 20.48f)
                        drawPath(
                            Path().apply {
                                moveTo(x(2.5f), y(20.48f))
                                cubicTo(x(2.5f), y(25.6f), x(1.15f), y(29.44f), x(.45f), y(32f))
                                cubicTo(x(1.15f), y(34.56f), x(2.5f), y(38.4f), x(2.5f), y(43.52f))
                            },
                            brace,
                            style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round),
                        )
                        line(2.5f, 43.52f, 2.5f, 64f)
                    }
                    ScorecardBraceRole.LOWER -> {
                        drawPath(
                            Path().apply {
                                moveTo(x(.45f), y(0f))
                                cubicTo(x(1.45f), y(3.2f), x(2.5f), y(8.96f), x(2.5f), y(19.2f))
                                lineTo(x(2.5f), y(40.96f))
                                cubicTo(x(2.5f), y(56.5f), x(2.5f), y(62f), x(4.3f), y(62f))
                                lineTo(x(14.2f), y(62f))
                            },
                            brace,
                            style = Stroke(width = stroke, cap = StrokeCap.Round, join = StrokeJoin.Round),
                        )
                        // Only the LOWER piece carries a label, and a blank label is skipped.
                        mark.braceLabel?.takeIf { it.isNotBlank() }?.let { label ->
                            paintText(label, x(7.6f), y(26.88f), brace.toArgb(), 8f * sx, Paint.Align.LEFT, true)
                        }
                    }
                }
            }

            // Bases are clamped to 0..4, and reaching 4 counts as scored even when the scored flag
            // is false. For example, bases 7 becomes 4, which sets scoredOrFull. hit is then
            // forced true, so the run path and the code use the hit colour.
            val scoredOrFull = mark.scored || mark.bases.coerceIn(0, 4) >= 4
            val hit = mark.hit || scoredOrFull
            val node = if (hit) ScHit else ScOut
            // stages is the number of outer edges drawn, walked in the order home, first, second,
            // third, home. For example, bases 2 draws home to first and first to second. A value
            // of 0 or below draws nothing.
            mark.bases.coerceIn(0, 4).takeIf { it > 0 }?.let { stages ->
                listOf(homeOuter to firstOuter, firstOuter to secondOuter, secondOuter to thirdOuter, thirdOuter to homeOuter)
                    .also {
                        repeat(stages) { index ->
                            val (a, b) = it[index]
                            drawLine(node, p(a.x, a.y), p(b.x, b.y), strokeWidth = 3.2f * sx, cap = StrokeCap.Round)
                        }
                    }
            }

            // from is clamped to 1..3 and to is clamped to from + 1..4, so an arrow always moves
            // forward. For example, an edge 0→0 becomes 1→2, and 3→1 becomes 3→4. After clamping,
            // both keys are in 1..4, so the lookups always find a base.
            val stealNode = mapOf(1 to first, 2 to second, 3 to third, 4 to home)
            mark.stealEdges.forEach { edge ->
                val from = edge.from.coerceIn(1, 3)
                val to = edge.to.coerceIn(from + 1, 4)
                val start = stealNode[from] ?: return@forEach
                val end = stealNode[to] ?: return@forEach
                val a = p(start.x, start.y)
                val b = p(end.x, end.y)
                drawStealArrow(a, b, ScInk, sx)
                val mx = (start.x + end.x) / 2f
                val my = (start.y + end.y) / 2f
                // The label is nudged off the arrow according to its direction. Edges without a
                // listed case, such as 1→3, use a generic up-and-right offset. A blank label falls
                // back to a fullwidth S.
                val (vx, vy) = when {
                    from == 1 && to == 2 -> mx + 5.5f to my - 4.5f
                    from == 2 && to == 3 -> mx - 6.5f to my - 4.5f
                    from == 3 && to == 4 -> mx - 5.5f to my + 6.5f
                    else -> mx + 4f to my - 4f
                }
                paintText(edge.label.ifBlank { "Ｓ" }, x(vx), y(vy), ScInk.toArgb(), sx * 7.5f, Paint.Align.CENTER, true)
            }

            // A scored or full-circuit cell takes priority over the out marker, so at most one
            // centre marker is drawn. An out with outNo outside 1..3 gets no marker.
            if (scoredOrFull) {
                drawCircle(ScHit, radius = sx * 7.5f, center = p(47f, 32f))
                drawCircle(Color.White, radius = sx * 3.2f, center = p(47f, 32f))
            } else if (mark.out && mark.outNo in 1..3) {
                drawPath(
                    Path().apply {
                        moveTo(x(47f), y(24f))
                        lineTo(x(55f), y(32f))
                        lineTo(x(47f), y(40f))
                        lineTo(x(39f), y(32f))
                        close()
                    },
                    ScOut,
                )
                paintText(Roman[mark.outNo], x(47f), y(35.2f), Color.White.toArgb(), sx * 8f, Paint.Align.CENTER, true)
            }

            // Codes longer than one character use size 8 instead of 10. codeWidth is measured with
            // the same bold paint used to draw the code, so the fielding path can stop exactly
            // codeWidth plus 2 units left of x 75.
            val code = mark.code.takeIf { it.isNotBlank() } ?: ""
            val fieldPath = ScorecardFieldPath.parse(mark.field)
            val codeSize = if (code.length > 1) 8f else 10f
            val codeWidth = if (code.isEmpty()) 0f else {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    textSize = codeSize * sx
                    isFakeBoldText = true
                    typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                }
                paint.measureText(code)
            }
            if (code.isNotEmpty()) {
                // Right-aligned at x 75 on baseline 59, the same baseline that the fielding path
                // uses.
                paintText(code, x(75f), y(59f), (if (hit) ScHit else ScOut).toArgb(), codeSize * sx, Paint.Align.RIGHT, true)
            }
            // The fielding path sits to the left of the result code, with a small gap.
            fieldPath?.let { paintFieldPath(it, x(75f) - if (codeWidth > 0f) codeWidth + sx * 2f else 0f, y(59f), 11.5f * sx) }

            // The runner glyph is shown when the cs flag is set or when there are no steal arrows,
            // so steal arrows without cs hide it. It is drawn in the out colour for cs and in the
            // hit colour otherwise.
            if ((mark.cs || mark.stealEdges.isEmpty()) && !mark.runnerGlyph.isNullOrBlank()) {
                paintText(mark.runnerGlyph, x(75f), y(12f), (if (mark.cs) ScOut else ScHit).toArgb(), (if (mark.runnerGlyph.length > 1) 8f else 10f) * sx, Paint.Align.RIGHT, true)
            }

            // With a pitch index, the mark reuses the pitch-column spacing, with seqSize floored
            // at 1, and is clamped to 6..58. For example, with 3 pitches and an index of 2, yMark
            // is 6 + 2 × 7.2 = 20.4, level with the third glyph. Without an index, the full-cell
            // variant is drawn along the bottom instead.
            mark.pitcherChangeJersey?.takeIf { it.isNotBlank() }?.let { jersey ->
                if (mark.pitcherChangeAtPitch != null) {
                    val seqSize = mark.pitchSeq.size.coerceAtLeast(1)
                    val step = if (seqSize > 7) 56f / seqSize else 7.2f
                    val yStart = if (seqSize > 7) 5f else 6f
                    val yMark = (yStart + mark.pitcherChangeAtPitch.coerceAtLeast(0) * step).coerceIn(6f, 58f)
                    drawPitcherChangeMark(false, jersey, yMark, sx, sy)
                } else {
                    drawPitcherChangeMark(true, jersey, 32f, sx, sy)
                }
            }

            // Two parallel slashes near the bottom-right corner are drawn in the out colour.
            if (mark.endInning) {
                drawLine(ScOut, p(61f, 44f), p(73f, 54f), strokeWidth = 2.2f * sx, cap = StrokeCap.Round)
                drawLine(ScOut, p(56f, 44f), p(68f, 54f), strokeWidth = 2.2f * sx, cap = StrokeCap.Round)
            }
        }
    }
}

/**
 * The full-cell variant draws a tray shape: from (8.7, 55.3) down to y 61.6, across to x 69.125
 * and up to (76.6, 54.125), with the jersey in parentheses above its left end. The other variant
 * draws a small bracket in the pitch column that dips to midY, with a smaller label centred above
 * it.
 */
private fun DrawScope.drawPitcherChangeMark(
    fullCell: Boolean,
    jersey: String,
    midY: Float,
    sx: Float,
    sy: Float,
) {
    fun p(vx: Float, vy: Float) = Offset(vx * sx, vy * sy)
    val ink = ScHit
    // Same text helper as inside ScorecardCell, repeated here because that one is local to the
    // Canvas lambda.
    fun paintText(text: String, tx: Float, ty: Float, color: Int, sizePx: Float, align: Paint.Align, bold: Boolean) {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            textSize = sizePx
            textAlign = align
            isFakeBoldText = bold
            typeface = if (bold) Typeface.create(Typeface.DEFAULT, Typeface.BOLD) else Typeface.DEFAULT
        }
        drawContext.canvas.nativeCanvas.drawText(text, tx, ty, paint)
    }
    fun line(ax: Float, ay: Float, bx: Float, by: Float) {
        drawLine(ink, p(ax, ay), p(bx, by), strokeWidth = (if (fullCell) 1.8f else 1.35f) * sx, cap = StrokeCap.Round)
    }
    val label = "(${jersey})"
    if (fullCell) {
        // Each floor here is below its literal, so mx, topY and baseY keep their literal values.
        // The label baseline becomes 55.3 − 1.8 = 53.5.
        val mx = 8.700001f.coerceAtLeast(1.6f)
        val topY = 55.3f.coerceAtLeast(2.4f)
        val baseY = 54.125f.coerceAtLeast(2.4f)
        line(mx, topY, 15f, 61.6f)
        line(15f, 61.6f, 69.125f, 61.6f)
        line(69.125f, 61.6f, 76.6f, baseY)
        paintText(label, mx * sx, (topY - 1.8f).coerceAtLeast(7.4f) * sy, ink.toArgb(), 7.2f * sx, Paint.Align.LEFT, true)
    } else {
        // The bracket ends rise 1.76 units above midY, and the label baseline sits 1.2 units above
        // those ends, centred at x 7.8.
        val y = midY - 1.7600001f
        line(1.8f, y, 4f, midY)
        line(4f, midY, 11.6f, midY)
        line(11.6f, midY, 13.8f, y)
        paintText(label, 7.8f * sx, (y - 1.2f) * sy, ink.toArgb(), 5.8f * sx, Paint.Align.CENTER, true)
    }
}

private fun DrawScope.drawStealArrow(
    start: Offset,
    end: Offset,
    color: Color,
    scale: Float,
) {
    val dx = end.x - start.x
    val dy = end.y - start.y
    // Flooring the length at 1 avoids dividing by zero when start and end coincide. ux and uy form
    // the unit direction of the arrow.
    val length = sqrt(dx * dx + dy * dy).coerceAtLeast(1f)
    val ux = dx / length
    val uy = dy / length
    // The shaft stops 4.5 scaled units short of the tip, so its round cap stays hidden inside the
    // arrowhead.
    val shaftEnd = Offset(end.x - ux * 4.5f * scale, end.y - uy * 4.5f * scale)
    drawLine(color, start, shaftEnd, strokeWidth = 2.1f * scale, cap = StrokeCap.Round)
    val headLength = 6.2f * scale
    val headWidth = 3.1f * scale
    // (px, py) is the direction rotated 90 degrees and sized to the head half-width. Adding and
    // subtracting it at 6.2 units back from the tip gives the two base corners of the head.
    val px = -uy * headWidth
    val py = ux * headWidth
    drawPath(
        Path().apply {
            moveTo(end.x, end.y)
            lineTo(end.x - ux * headLength + px, end.y - uy * headLength + py)
            lineTo(end.x - ux * headLength - px, end.y - uy * headLength - py)
            close()
        },
        color,
    )
}

// Strike is a ring, ball a dash, foul a triangle; other kinds draw nothing.
private fun DrawScope.drawPitchGlyph(
    kind: String,
    center: Offset,
    r: Float,
) {
    // Sizes scale with unit = r / 2.45, so the default radius gives unit = sx and the compressed
    // radius of 2.1 gives about 0.86 sx. Stroke widths never drop below 0.8 times their factor.
    // The foul triangle has its apex h above the centre and its base 0.75h below.
    when (kind) {
        "S" -> drawCircle(
            ScInk,
            radius = r,
            center = center,
            style = Stroke(width = (r / 2.45f).coerceAtLeast(.8f) * 1.35f),
        )
        "F" -> {
            val unit = r / 2.45f
            val h = r + .4f * unit
            drawPath(
                Path().apply {
                    moveTo(center.x, center.y - h)
                    lineTo(center.x + h, center.y + .75f * h)
                    lineTo(center.x - h, center.y + .75f * h)
                    close()
                },
                ScInk,
                style = Stroke(width = unit.coerceAtLeast(.8f) * 1.2f, join = StrokeJoin.Round),
            )
        }
        "B" -> {
            val unit = r / 2.45f
            val half = r + unit.coerceAtLeast(.8f) * .6f
            drawLine(
                ScInk,
                Offset(center.x - half, center.y),
                Offset(center.x + half, center.y),
                strokeWidth = unit.coerceAtLeast(.8f) * 1.4f,
                cap = StrokeCap.Round,
            )
        }
    }
}

/**
 * Scales each 0..1 channel to 0..255 and truncates. For example, an alpha of 0.5 gives 127. The
 * result is the Int colour that Paint.color expects.
 */
private fun Color.toArgb(): Int = android.graphics.Color.argb(
    (alpha * 255f).toInt(),
    (red * 255f).toInt(),
    (green * 255f).toInt(),
    (blue * 255f).toInt(),
)

/**
 * Shows a hit on a one-base run with a two-hop field path beside a second out with three strike
 * rings.
 */
@Preview(showBackground = true)
@Composable
private fun ScorecardCellPreview() {
    SgTheme {
        Row(Modifier.background(Color.White).padding(16.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            ScorecardCell(
                ScorecardMark(
                    code = "8",
                    hit = true,
                    bases = 1,
                    outNo = 0,
                    scored = false,
                    cs = false,
                    pitchSeq = listOf("S", "B"),
                    field = "8-6",
                    runnerGlyph = null,
                    stealEdges = emptyList(),
                ),
            )
            ScorecardCell(
                ScorecardMark(
                    code = "三振",
                    hit = false,
                    bases = 0,
                    outNo = 2,
                    scored = false,
                    cs = false,
                    pitchSeq = listOf("S", "S", "S"),
                    field = "Ｋ",
                    runnerGlyph = null,
                    stealEdges = emptyList(),
                ),
            )
        }
    }
}

/**
 * Shows a narrow 53 dp cell, where sx is smaller than sy, so text and stroke widths shrink while
 * vertical layout keeps the full height.
 */
@Preview(showBackground = true, widthDp = 53, heightDp = 64)
@Composable
private fun ScorecardCellGo53Preview() {
    SgTheme {
        ScorecardCell(
            ScorecardMark(
                code = "G",
                hit = false,
                bases = 0,
                outNo = 0,
                scored = false,
                cs = false,
                pitchSeq = emptyList(),
                field = "13-7",
                runnerGlyph = null,
                stealEdges = emptyList(),
            ),
            width = 53.dp,
            height = 64.dp,
        )
    }
}
