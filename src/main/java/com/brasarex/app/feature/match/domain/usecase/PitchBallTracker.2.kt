/*
 * Helpers that shrink camera luma frames for analysis, turn a tracked ball position into a pitch
 * zone, and build synthetic gray frames for tests. downsampleYPlane cuts a Y plane down to about
 * ANALYSIS_MAX_SIDE pixels per side. toPaddedNormRect gives a clamped box around a zone quad.
 * pitchZoneFromTrack hands either the tracked point or an estimated crossing point to
 * pitchZoneFromTap. solidGray and stampBlob make plain frames with a square blob drawn on them.
 */
package com.brasarex.app.feature.match.domain.usecase

import com.brasarex.app.feature.match.domain.model.PitchZone
import kotlin.math.max
import kotlin.math.min

// --- Luma/image helpers (mostly pure Kotlin — testable without Android) ---

const val ANALYSIS_MAX_SIDE = 320

/**
 * Takes the min and max of the corner coordinates, widens the box by pad on every side, then
 * clamps to [0,1]. For example, x from 0.30 to 0.70 becomes 0.20 to 0.80, while a minimum of 0.05
 * becomes 0.
 */
fun ZoneQuad.toPaddedNormRect(pad: Float = 0.10f): NormRect {
    val xs = corners().map { it.x }
    val ys = corners().map { it.y }
    return NormRect(
        ((xs.minOrNull() ?: 0f) - pad).coerceIn(0f, 1f),
        ((ys.minOrNull() ?: 0f) - pad).coerceIn(0f, 1f),
        ((xs.maxOrNull() ?: 1f) + pad).coerceIn(0f, 1f),
        ((ys.maxOrNull() ?: 1f) + pad).coerceIn(0f, 1f),
    )
}

fun downsampleYPlane(
    yBuffer: ByteArray,
    rowStride: Int,
    srcWidth: Int,
    srcHeight: Int,
    maxSide: Int = ANALYSIS_MAX_SIDE,
): Triple<ByteArray, Int, Int> {
    // The scale is an integer, so 1920x1080 gives 6 and 320x180, but anything up to 639 wide keeps
    // scale 1 and is copied at full size.
    val scale = max(1, max(srcWidth, srcHeight) / maxSide)
    val outW = max(1, srcWidth / scale)
    val outH = max(1, srcHeight / scale)
    val out = ByteArray(outW * outH)
    var o = 0
    for (y in 0 until outH) {
        // Nearest-neighbour sampling with no averaging. The row offset uses rowStride rather than
        // srcWidth because a row can be longer than the image width.
        val sy = min(srcHeight - 1, y * scale)
        val row = sy * rowStride
        for (x in 0 until outW) {
            val sx = min(srcWidth - 1, x * scale)
            out[o++] = yBuffer[row + sx]
        }
    }
    return Triple(out, outW, outH)
}

fun pitchZoneFromTrack(
    screen: NormPoint,
    quad: ZoneQuad,
    confidence: Float,
    trailFrom: NormPoint? = null,
): PitchZone {
    // The tap mapping sees the estimated crossing point only when a trail start is given, and the
    // raw screen point otherwise.
    val point = if (trailFrom != null) estimateCrossingPoint(trailFrom, screen, quad)
    else screen
    // The clamped tracking confidence replaces whatever confidence the tap mapping set.
    return pitchZoneFromTap(point, quad).copy(confidence = confidence.coerceIn(0f, 1f))
}

/** Solid gray frame [width]x[height], values [0,255]. */
fun solidGray(width: Int, height: Int, value: Int): ByteArray {
    val v = value.coerceIn(0, 255).toByte()
    return ByteArray(width * height) { v }
}

/** Draw a blob (ball-like square) at [cx],[cy] with half-size [half], gray value [value]. */
fun stampBlob(
    base: ByteArray,
    width: Int,
    height: Int,
    cx: Int,
    cy: Int,
    half: Int,
    value: Int,
): ByteArray {
    // Works on a copy, so base is left unchanged. The square has side 2*half+1 and is clipped at
    // the frame edges.
    val out = base.copyOf()
    val v = value.coerceIn(0, 255).toByte()
    var y = max(0, cy - half)
    while (y <= min(height - 1, cy + half)) {
        var x = max(0, cx - half)
        while (x <= min(width - 1, cx + half)) {
            out[y * width + x] = v
            x++
        }
        y++
    }
    return out
}
