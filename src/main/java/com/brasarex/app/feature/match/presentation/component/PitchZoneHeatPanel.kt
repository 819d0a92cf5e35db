/*
 * Draws a pitch-location summary: a 3×3 grid of circles whose fill grows stronger with each zone's
 * count, and next to it an optional ring showing the share of strikes. PitchZoneHeatPanel first
 * works out the caption and strike ratio from the model. It then passes the whole model to
 * ZoneHeatFrame for the grid and passes plain numbers to StrikeRateRing. Neither helper keeps
 * state of its own; the ring only caches its draw lambda between recompositions.
 */
package com.brasarex.app.feature.match.presentation.component

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.SgTheme
import com.brasarex.app.core.ui.theme.bgCard
import com.brasarex.app.core.ui.theme.bgTag
import com.brasarex.app.core.ui.theme.brand
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.core.ui.theme.white
import com.brasarex.app.feature.match.domain.usecase.PitchZoneHeatModel
import com.brasarex.app.feature.match.domain.usecase.PitchZoneHeatSource

import kotlin.math.pow

/** 투구 존 히트맵(3×3)과 스트라이크 비율 링 */
@Composable
fun PitchZoneHeatPanel(
    model: PitchZoneHeatModel,
    modifier: Modifier = Modifier,
    showStrikeRateRing: Boolean = true,
) {
    // The caption under the grid depends only on model.source, with one string resource for each
    // of the two source values.
    val sourceLabel = when (model.source) {
        PitchZoneHeatSource.REAL -> stringResource(R.string.result_pitch_zone_cap_real)
        PitchZoneHeatSource.SYNTH -> stringResource(R.string.result_pitch_zone_cap_synth)
    }
    val total = model.strikes + model.balls
    // The guard makes zero total pitches give 0f instead of NaN from 0/0. For example, 12 strikes
    // and 8 balls give 20 pitches and a ratio of 0.6.
    val ratio = if (total > 0) model.strikes.toFloat() / total else 0f

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the grid column whatever width is left after the ring's fixed 76dp box
        // and the 14dp gap.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.result_pitch_zone_title),
                color = neutral500,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            ZoneHeatFrame(model = model)
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = sourceLabel,
                color = neutral400,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
            )
        }

        // When the ring is hidden, the ratio is still computed but nothing reads it.
        if (showStrikeRateRing) {
            StrikeRateRing(ratio = ratio, strikes = model.strikes, balls = model.balls)
        }
    }
}

@Composable
private fun ZoneHeatFrame(model: PitchZoneHeatModel) {
    val maxCell = model.maxCell
    Box(
        modifier = Modifier
            .background(bgTag, RoundedCornerShape(12.dp))
            .padding(10.dp),
    ) {
        Column(
            modifier = Modifier
                .border(1.5.dp, neutral900.copy(alpha = 0.75f), RoundedCornerShape(8.dp))
                .background(white)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Cells are read row by row at index row * 3 + col, so model.cells must hold at least
            // nine entries. For example, row 1, column 2 reads index 5.
            for (row in 0 until 3) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    for (col in 0 until 3) {
                        val raw = model.cells[row * 3 + col].toInt()
                        // The count is divided by model.maxCell and raised to 0.85, which lifts
                        // mid-range values slightly. For example, raw 4 with maxCell 8 gives
                        // 0.5^0.85 ≈ 0.555.
                        val normalized = if (raw <= 0) 0f else (raw.toFloat() / maxCell).pow(0.85f)
                        // Empty zones keep a faint 0.08 alpha so the grid shape stays visible.
                        // Non-empty zones range from 0.20 up to 0.95 when raw equals maxCell. The
                        // 0.555 example gives about 0.62.
                        val alpha = if (raw <= 0) 0.08f else 0.20f + normalized * 0.75f
                        Box(
                            modifier = Modifier
                                .size(28.dp)
                                .clip(CircleShape)
                                .background(brand.copy(alpha = alpha)),
                            contentAlignment = Alignment.Center,
                        ) {
                            // Zones with zero or negative counts show only the faint circle and no
                            // number.
                            if (raw > 0) {
                                Text(
                                    text = raw.toString(),
                                    color = if (normalized > 0.55f) white else neutral900.copy(alpha = 0.78f),
                                    fontSize = 11.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                        }
                    }
                }
            }
        }

        // Both badges come after the grid inside the same Box, so they are drawn over the grid's
        // top-right and bottom-right corners. This top badge shows zoneOutCount.
        Text(
            text = model.zoneOutCount.toString(),
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 2.dp)
                .background(bgCard, RoundedCornerShape(4.dp))
                .padding(horizontal = 4.dp, vertical = 1.dp),
            color = neutral700,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            text = stringResource(R.string.result_pitch_zone_balls),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 2.dp)
                .background(bgCard, RoundedCornerShape(4.dp))
                .padding(horizontal = 3.dp, vertical = 1.dp),
            color = neutral400,
            fontSize = 9.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
private fun StrikeRateRing(ratio: Float, strikes: Int, balls: Int) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            modifier = Modifier.size(76.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The draw lambda is rebuilt only when the ratio or either ring colour changes. The
            // canvas size is still read at draw time, so resizing needs no new lambda.
            val onDraw = remember<DrawScope.() -> Unit>(brandSoft, ratio, brand) {
                {
                    val stroke = 7.dp.toPx()
                    // Subtracting the stroke width from the diameter and offsetting by half a
                    // stroke keeps the whole stroke inside the canvas. On the 76dp box this leaves
                    // a 69dp circle.
                    val diameter = size.minDimension - stroke
                    val topLeft = Offset(stroke / 2f, stroke / 2f)
                    val arcSize = Size(diameter, diameter)
                    // The pale track is a full circle starting at -90 degrees, the top of the
                    // ring.
                    drawArc(
                        color = brandSoft,
                        startAngle = -90f,
                        sweepAngle = 360f,
                        useCenter = false,
                        topLeft = topLeft,
                        size = arcSize,
                        style = Stroke(width = stroke, cap = StrokeCap.Round),
                    )
                    // The brand arc is drawn only when the ratio is above zero. coerceIn caps the
                    // sweep at one full turn, so a ratio of 0.6 sweeps 216 degrees clockwise from
                    // the top.
                    if (ratio > 0f) {
                        drawArc(
                            color = brand,
                            startAngle = -90f,
                            sweepAngle = 360f * ratio.coerceIn(0f, 1f),
                            useCenter = false,
                            topLeft = topLeft,
                            size = arcSize,
                            style = Stroke(width = stroke, cap = StrokeCap.Round),
                        )
                    }
                }
            }
            Canvas(modifier = Modifier.fillMaxSize(), onDraw = onDraw)

            // toInt truncates rather than rounds, so 2 strikes out of 3 shows 66%, not 67%.
            Text(
                text = "${(ratio * 100).toInt()}%",
                color = brandDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(R.string.result_pitch_zone_strike_rate),
            color = neutral500,
            fontSize = 10.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // The format string receives strikes first and balls second, matching the order of the
        // arguments.
        Text(
            text = stringResource(R.string.result_pitch_zone_sb_sub, strikes, balls),
            color = neutral400,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Preview
@Composable
private fun PitchZoneHeatPanelPreview() {
    SgTheme {
    }
}
