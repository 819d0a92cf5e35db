/*
 * The strike-zone surface of pro scoring: the scorer marks where the pitch crossed, then records
 * it. GRID picks one of the nine zone cells or a pad outside it (high, low, left, right). CAMERA
 * maps a tap on the frame through the calibrated zone quad; while not calibrated, a tap moves the
 * nearest quad corner instead. Zone y is 1 at the top edge, as ZoneGeometry and the heat map use.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.brandDark
import com.brasarex.app.core.ui.theme.brandSoft
import com.brasarex.app.core.ui.theme.neutral100
import com.brasarex.app.core.ui.theme.neutral500
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.core.ui.theme.neutral900
import com.brasarex.app.core.ui.theme.onBrand
import com.brasarex.app.feature.match.domain.model.PitchZone
import com.brasarex.app.feature.match.domain.usecase.NormPoint
import com.brasarex.app.feature.match.domain.usecase.ZoneOutsidePad
import com.brasarex.app.feature.match.domain.usecase.ZoneQuad
import com.brasarex.app.feature.match.domain.usecase.pitchZoneFromGridCell
import com.brasarex.app.feature.match.domain.usecase.pitchZoneFromTap
import com.brasarex.app.feature.match.domain.usecase.pitchZoneOutside
import com.brasarex.app.feature.match.domain.usecase.zoneUvToCellIndex

/**
 * Stateless panel: the selected zone, mode, calibration and quad all come from the caller and go
 * back through callbacks. A zone is chosen by the grid or the frame and then recorded with one of
 * the STRIKE, BALL or FOUL codes.
 */
@Composable
internal fun ZoneCapturePanel(
    situationText: String,
    selectedZone: PitchZone?,
    mode: ZoneInputMode,
    calibrated: Boolean,
    quad: ZoneQuad,
    acting: Boolean,
    canScore: Boolean,
    onSelectZone: (PitchZone) -> Unit,
    onModeChange: (ZoneInputMode) -> Unit,
    onCalibrate: (Boolean) -> Unit,
    onQuadChange: (ZoneQuad) -> Unit,
    onAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One gate for scoring input: cell and pad taps, calibrated frame taps, and the three action
    // chips. The mode chips and the calibrate chip stay enabled.
    val enabled = canScore && !acting
    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(situationText, color = neutral900, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            ZoneChip(stringResource(R.string.live_zone_grid), mode == ZoneInputMode.GRID, Modifier.weight(1f)) { onModeChange(ZoneInputMode.GRID) }
            ZoneChip(stringResource(R.string.live_zone_camera), mode == ZoneInputMode.CAMERA, Modifier.weight(1f)) { onModeChange(ZoneInputMode.CAMERA) }
        }
        // Only one input surface is shown at a time, and the mode chips switch between them.
        if (mode == ZoneInputMode.GRID) {
            ZoneGrid(selectedZone, enabled, onSelectZone)
        } else {
            ZoneFrame(selectedZone, calibrated, quad, enabled, onSelectZone, onQuadChange)
            // Shown as selected while not calibrated. A tap flips the calibration state through
            // onCalibrate.
            ZoneChip(
                stringResource(if (calibrated) R.string.live_zone_calibrate else R.string.live_zone_calibrate_done),
                !calibrated,
                Modifier.fillMaxWidth(),
            ) { onCalibrate(!calibrated) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Each chip sends its code through onAction; the marked zone itself is not passed
            // here.
            listOf(
                R.string.live_pitch_strike to "STRIKE",
                R.string.live_pitch_ball to "BALL",
                R.string.live_pitch_foul to "FOUL",
            ).forEach { (label, code) ->
                ZoneChip(stringResource(label), false, Modifier.weight(1f), enabled) { onAction(code) }
            }
        }
    }
}

/**
 * Fixed-height rounded chip. Selected chips use the brand colours; disabled ones grey the text and
 * ignore taps.
 */
@Composable
private fun ZoneChip(label: String, selected: Boolean, modifier: Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    Box(
        modifier
            .height(36.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) brandDark else neutral100)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (selected) onBrand else if (enabled) neutral700 else neutral500, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

/** The nine cells (top row first) framed by the four outside pads. */
@Composable
private fun ZoneGrid(selected: PitchZone?, enabled: Boolean, onSelect: (PitchZone) -> Unit) {
    // The cell index is row*3+col, matching the grid below: row 1, col 2 gives 5. Pitches outside
    // the zone select no cell.
    val selectedCell = selected?.takeIf { it.inZone }?.let { zoneUvToCellIndex(it.x, it.y) }
    // A pad is lit only for an outside pitch equal (==) to that pad's zone, so an in-zone pitch
    // lights no pad.
    fun padSelected(pad: ZoneOutsidePad) = selected != null && !selected.inZone && selected == pitchZoneOutside(pad)
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The high and low pads span 60% of the width. The left and right pads take one share each
        // beside the grid's three.
        ZoneChip("↑", padSelected(ZoneOutsidePad.HIGH), Modifier.fillMaxWidth(0.6f), enabled) { onSelect(pitchZoneOutside(ZoneOutsidePad.HIGH)) }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            ZoneChip("←", padSelected(ZoneOutsidePad.LEFT), Modifier.weight(1f), enabled) { onSelect(pitchZoneOutside(ZoneOutsidePad.LEFT)) }
            Column(Modifier.weight(3f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Rows go top to bottom and columns left to right, and each cell sends
                // pitchZoneFromGridCell(row, col).
                for (row in 0..2) {
                    Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                        for (col in 0..2) {
                            ZoneChip("", selectedCell == row * 3 + col, Modifier.weight(1f), enabled) { onSelect(pitchZoneFromGridCell(row, col)) }
                        }
                    }
                }
            }
            ZoneChip("→", padSelected(ZoneOutsidePad.RIGHT), Modifier.weight(1f), enabled) { onSelect(pitchZoneOutside(ZoneOutsidePad.RIGHT)) }
        }
        ZoneChip("↓", padSelected(ZoneOutsidePad.LOW), Modifier.fillMaxWidth(0.6f), enabled) { onSelect(pitchZoneOutside(ZoneOutsidePad.LOW)) }
    }
}

/** The frame with the zone quad; the marked pitch is drawn where its zone UV lies in the quad. */
@Composable
private fun ZoneFrame(
    selected: PitchZone?,
    calibrated: Boolean,
    quad: ZoneQuad,
    enabled: Boolean,
    onSelect: (PitchZone) -> Unit,
    onQuadChange: (ZoneQuad) -> Unit,
) {
    // A 4:3 frame. The pointerInput keys restart the tap detector when calibrated, quad or enabled
    // change, so taps always see the current values.
    Canvas(
        Modifier
            .fillMaxWidth()
            .aspectRatio(4f / 3f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF1F2937))
            .pointerInput(calibrated, quad, enabled) {
                detectTapGestures { tap ->
                    if (!enabled && calibrated) return@detectTapGestures
                    // The tap is made frame-relative and then clamped. For example, (300, 150) on
                    // a 600×450 frame gives (0.5, 0.333).
                    val p = NormPoint(tap.x / size.width, tap.y / size.height).clamped()
                    if (calibrated) {
                        onSelect(pitchZoneFromTap(p, quad))
                    } else {
                        // Picks the corner with the smallest squared distance in frame units; the
                        // square root would not change the order. On a tie, minBy keeps the
                        // earlier corner.
                        val nearest = quad.corners().withIndex().minBy { (_, c) -> (c.x - p.x) * (c.x - p.x) + (c.y - p.y) * (c.y - p.y) }.index
                        // Only that corner moves, to the tapped point, and the caller stores the
                        // new quad.
                        onQuadChange(quad.withCorner(nearest, p))
                    }
                }
            },
    ) {
        // Maps a frame-relative point back to canvas pixels.
        fun at(p: NormPoint) = Offset(p.x * size.width, p.y * size.height)
        val corners = quad.corners()
        // The outline joins the corners in list order and closes back to the first.
        val path = Path().apply {
            moveTo(at(corners[0]).x, at(corners[0]).y)
            corners.drop(1).forEach { lineTo(at(it).x, at(it).y) }
            close()
        }
        // The outline is brand-soft once calibrated and white while it is being set.
        drawPath(path, if (calibrated) brandSoft else Color.White, style = Stroke(width = 2.dp.toPx()))
        // Corner handles are drawn only while calibrating, as targets for the nearest-corner taps.
        if (!calibrated) corners.forEach { drawCircle(Color.White, radius = 6.dp.toPx(), center = at(it)) }
        selected?.let { z ->
            // Bilinear over BL, BR, TR, TL with v = 1 on the top edge.
            val (bl, br, tr, tl) = corners
            val u = z.x
            val v = z.y
            // At u = 0.5, v = 0.5 each corner weighs 0.25, so the mark sits at the average of the
            // four. At u = 0, v = 1 it lands exactly on TL.
            val x = (1 - u) * (1 - v) * bl.x + u * (1 - v) * br.x + u * v * tr.x + (1 - u) * v * tl.x
            val y = (1 - u) * (1 - v) * bl.y + u * (1 - v) * br.y + u * v * tr.y + (1 - u) * v * tl.y
            // In-zone pitches are drawn in brand-soft and outside pitches in orange. The zone
            // position is scaled to pixels like the corners.
            drawCircle(if (z.inZone) brandSoft else Color(0xFFF97316), radius = 7.dp.toPx(), center = Offset(x * size.width, y * size.height))
        }
    }
}
