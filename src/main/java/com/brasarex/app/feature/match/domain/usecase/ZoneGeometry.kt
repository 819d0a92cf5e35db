/*
 * Turns taps and tracked ball positions into pitch zones against a four-corner strike-zone quad in
 * normalized frame coordinates. For a tap, pointInQuad gives the in or out decision and
 * mapPointToZoneUv gives a 0–1 position inside the zone. pitchZoneFromTap then packs both with a
 * STRIKE or BALL code. estimateCrossingPoint uses the same inside test to pick a point between two
 * ball samples, plus segmentQuadEdgeHits, which walks the quad edges in corners() order through
 * segmentSegmentIntersection. The fill-center helpers convert points and rects between the full
 * analysis frame and a center-cropped preview that has a different aspect ratio.
 */
package com.brasarex.app.feature.match.domain.usecase

import com.brasarex.app.feature.match.domain.model.PitchZone
import java.util.Locale
import kotlin.math.abs

/**
 * Each preset maps to one fixed ZoneQuad factory. The when has no else branch, so a new preset
 * value will not compile until it is mapped here.
 */
fun ZoneSidePreset.toQuad(): ZoneQuad = when (this) {
    ZoneSidePreset.RECT -> ZoneQuad.defaultRect()
    ZoneSidePreset.FIRST_BASE -> ZoneQuad.firstBaseSide()
    ZoneSidePreset.THIRD_BASE -> ZoneQuad.thirdBaseSide()
}

/**
 * Returns the center of a 3x3 grid cell in zone UV with row 0 at the top, so v is flipped. For
 * example, row 0, col 2 gives u = 2.5/3 ≈ 0.83 and v = 1 − 0.5/3 ≈ 0.83. A row or col outside 0..2
 * makes require throw IllegalArgumentException.
 */
fun pitchZoneFromGridCell(row: Int, col: Int): PitchZone {
    require(row in 0..2 && col in 0..2)
    val u = (col + 0.5f) / 3f
    val v = 1f - (row + 0.5f) / 3f
    return PitchZone(u, v, inZone = true, suggestion = "STRIKE")
}

/**
 * Each pad yields the midpoint of the matching zone edge in UV, with v = 1 as HIGH, and is always
 * out of zone with code BALL.
 */
fun pitchZoneOutside(pad: ZoneOutsidePad): PitchZone = when (pad) {
    ZoneOutsidePad.LEFT -> PitchZone(0f, 0.5f, inZone = false, suggestion = "BALL")
    ZoneOutsidePad.RIGHT -> PitchZone(1f, 0.5f, inZone = false, suggestion = "BALL")
    ZoneOutsidePad.LOW -> PitchZone(0.5f, 0f, inZone = false, suggestion = "BALL")
    ZoneOutsidePad.HIGH -> PitchZone(0.5f, 1f, inZone = false, suggestion = "BALL")
}

/** Convex / concave quad point-in-polygon (ray cast). */
fun pointInQuad(p: NormPoint, quad: ZoneQuad): Boolean {
    // Even-odd ray cast toward +x from p. Each edge from corner j to corner i that straddles p.y
    // and whose crossing x lies right of p flips inside, so an odd number of crossings means
    // inside.
    val pts = quad.corners()
    var inside = false
    // j starts at the last corner, so the first edge tested is the closing edge from topLeft to
    // bottomLeft.
    var j = pts.lastIndex
    for (i in pts.indices) {
        val yi = pts[i].y
        val yj = pts[j].y
        // The straddle check already rules out yi == yj, so the divisor is never zero; the added
        // 1e-6 only nudges the crossing x.
        if (((yi > p.y) != (yj > p.y)) &&
            (p.x < (pts[j].x - pts[i].x) * (p.y - pts[i].y) / (yj - yi + 1e-6f) + pts[i].x)
        ) {
            inside = !inside
        }
        j = i
    }
    return inside
}

/**
 * Maps the raw video-space [p] into zone UV (0–1) using inverse bilinear.
 * Accurate for quad shapes with a proper edge order (BL → BR → TR → TL).
 */
fun mapPointToZoneUv(p: NormPoint, quad: ZoneQuad): Pair<Float, Float> {
    val bl = quad.bottomLeft
    val br = quad.bottomRight
    val tr = quad.topRight
    val tl = quad.topLeft

    // Bilinear forward map from UV -> XY and Newton solve for UV.
    var u = 0.5f
    // Newton starts at the quad center and takes at most 8 steps. Inside the solver, u runs from
    // the left edge to the right edge and v from the bottom edge to the top edge.
    var v = 0.5f
    repeat(8) {
        val mu = 1f - u
        val mv = 1f - v

        // Bilinear weights for BL, BR, TR and TL sum to 1, so u = v = 0 lands exactly on bl and u
        // = v = 1 exactly on tr.
        val w0 = mu * mv
        val w1 = u * mv
        val w2 = u * v
        val w3 = mu * v

        val px = w0 * bl.x + w1 * br.x + w2 * tr.x + w3 * tl.x
        val py = w0 * bl.y + w1 * br.y + w2 * tr.y + w3 * tl.y

        val ex = p.x - px
        val ey = p.y - py
        // The solve has converged once the mapped point is within 1e-4 of p. The second value
        // returned is v, so it is 1 on the top edge and 0 on the bottom edge.
        if (kotlin.math.hypot(ex.toDouble(), ey.toDouble()) < 1e-4) {
            return u.coerceIn(0f, 1f) to v.coerceIn(0f, 1f)
        }

        // These are the partial derivatives of the bilinear map. du and dv below solve the 2x2
        // Jacobian system for the Newton step by Cramer's rule.
        val dxdu = (1f - v) * (br.x - bl.x) + v * (tr.x - tl.x)
        val dxdv = mu * (tl.x - bl.x) + u * (tr.x - br.x)
        val dydu = (1f - v) * (br.y - bl.y) + v * (tr.y - tl.y)
        val dydv = mu * (tl.y - bl.y) + u * (tr.y - br.y)

        val det = dxdu * dydv - dxdv * dydu
        // A near-zero Jacobian, as with a collapsed quad, switches to the bounding-box
        // approximation instead of dividing by it.
        if (abs(det) < 1e-6f) {
            return fallbackUv(p, quad)
        }

        val du = (ex * dydv - ey * dxdv) / det
        val dv = (dxdu * ey - dydu * ex) / det
        // Clamping keeps every iterate in the 0..1 parameter square, so even a point outside the
        // quad yields UV within range.
        u = (u + du).coerceIn(0f, 1f)
        v = (v + dv).coerceIn(0f, 1f)
    }
    // If 8 steps never reach the tolerance, the last iterate is returned as it stands.
    return u to v.coerceIn(0f, 1f)
}

/**
 * Approximates UV from the corners' axis-aligned bounding box, taking p's fraction across its
 * width and height and flipping y so that the top is 1 as on the Newton path. An axis thinner than 1e-4 gives 0.5.
 * Example: with a box x range of 0.32..0.68, p.x = 0.5 gives u = 0.18 / 0.36 = 0.5.
 */
private fun fallbackUv(p: NormPoint, quad: ZoneQuad): Pair<Float, Float> {
    val pts = quad.corners()
    val minX = pts.minOfOrNull { it.x } ?: 0f
    val maxX = pts.maxOfOrNull { it.x } ?: 1f
    val minY = pts.minOfOrNull { it.y } ?: 0f
    val maxY = pts.maxOfOrNull { it.y } ?: 1f
    val u = if (maxX - minX < 1e-4f) 0.5f else ((p.x - minX) / (maxX - minX)).coerceIn(0f, 1f)
    val v = if (maxY - minY < 1e-4f) 0.5f else ((p.y - minY) / (maxY - minY)).coerceIn(0f, 1f)
    return u to (1f - v)
}

/**
 * In or out is decided by the ray cast alone, apart from the UV solve. A tap just outside still
 * gets UV clamped onto the zone border, but its code is BALL.
 */
fun pitchZoneFromTap(p: NormPoint, quad: ZoneQuad): PitchZone {
    val inZone = pointInQuad(p, quad)
    val (u, v) = mapPointToZoneUv(p, quad)
    return PitchZone(
        x = u.coerceIn(0f, 1f),
        y = v.coerceIn(0f, 1f),
        inZone = inZone,
        suggestion = if (inZone) "STRIKE" else "BALL",
    )
}

/**
 * The code depends only on inZone and matches the code pitchZoneFromTap assigns.
 */
fun pitchCodeFromZone(zone: PitchZone): String =
    if (zone.inZone) "STRIKE" else "BALL"

/**
 * Only "ball", in any letter case, maps to BALL. Every other string, including an empty or unknown
 * one, becomes STRIKE.
 */
fun suggestionToPitchCode(suggestion: String): String {
    val u = suggestion.uppercase(Locale.ROOT)
    return if (u == "BALL") "BALL" else "STRIKE"
}

/**
 * Maps a point from the full analysis frame into the fill-center cropped preview.
 */
fun analysisNormToPreviewFillCenter(
    p: NormPoint,
    analysisAspect: Float,
    previewAspect: Float,
): NormPoint {
    // Zero, negative or tiny aspect ratios skip the crop math and only clamp p.
    if (analysisAspect <= 1e-6f || previewAspect <= 1e-6f) return p.clamped()
    // When the analysis frame is wider than the preview, the preview keeps the full height and
    // shows a centered fraction s of the width, so only x is rescaled. Example: a 1.78 analysis
    // aspect on a 1.0 preview gives s ≈ 0.5625, so x = 0.5 stays 0.5, while x = 0.2 lies in the
    // cropped margin and clamps to 0.
    return if (analysisAspect > previewAspect) {
        val s = previewAspect / analysisAspect
        NormPoint(
            x = ((p.x - (1f - s) / 2f) / s).coerceIn(0f, 1f),
            y = p.y.coerceIn(0f, 1f),
        )
    } else {
        // Otherwise the preview shows the full width and a centered fraction s of the height, so
        // only y is rescaled.
        val s = analysisAspect / previewAspect
        NormPoint(
            x = p.x.coerceIn(0f, 1f),
            y = ((p.y - (1f - s) / 2f) / s).coerceIn(0f, 1f),
        )
    }
}

/**
 * Inverse of analysisNormToPreviewFillCenter: a preview coordinate is scaled by s and shifted by
 * the cropped margin (1 − s) / 2. With a 1.78 analysis aspect on a 1.0 preview, preview x = 0 maps
 * to analysis x ≈ 0.219.
 */
fun previewNormToAnalysisFillCenter(
    p: NormPoint,
    analysisAspect: Float,
    previewAspect: Float,
): NormPoint {
    if (analysisAspect <= 1e-6f || previewAspect <= 1e-6f) return p.clamped()
    return if (analysisAspect > previewAspect) {
        val s = previewAspect / analysisAspect
        NormPoint(
            x = ((1f - s) / 2f + p.x * s).coerceIn(0f, 1f),
            y = p.y.coerceIn(0f, 1f),
        )
    } else {
        val s = analysisAspect / previewAspect
        NormPoint(
            x = p.x.coerceIn(0f, 1f),
            y = ((1f - s) / 2f + p.y * s).coerceIn(0f, 1f),
        )
    }
}

/** Takes a rect in fill-center preview space into analysis space. */
fun NormRect.toAnalysisFillCenter(
    analysisAspect: Float,
    previewAspect: Float,
): NormRect {
    // All four corners are mapped and their min and max taken, so the result is a well-formed
    // rect. The minOrNull and maxOrNull fallbacks never apply because each list holds four values.
    val tl = previewNormToAnalysisFillCenter(NormPoint(left, top), analysisAspect, previewAspect)
    val tr = previewNormToAnalysisFillCenter(NormPoint(right, top), analysisAspect, previewAspect)
    val br = previewNormToAnalysisFillCenter(NormPoint(right, bottom), analysisAspect, previewAspect)
    val bl = previewNormToAnalysisFillCenter(NormPoint(left, bottom), analysisAspect, previewAspect)
    val xs = listOf(tl.x, tr.x, br.x, bl.x)
    val ys = listOf(tl.y, tr.y, br.y, bl.y)
    return NormRect(
        left = xs.minOrNull() ?: left,
        top = ys.minOrNull() ?: top,
        right = xs.maxOrNull() ?: right,
        bottom = ys.maxOrNull() ?: bottom,
    )
}

/**
 * Estimate where the ball crossed the zone between two samples. If the
 * current sample is inside the zone it is used as is. If the ball just left
 * the zone, the first quad edge hit along the segment is used. If both samples
 * are outside, the midpoint of the segment's hits with the quad is used.
 * Otherwise fall back to the current sample position.
 */
fun estimateCrossingPoint(from: NormPoint, to: NormPoint, quad: ZoneQuad): NormPoint {
    val fromIn = pointInQuad(from, quad)
    val toIn = pointInQuad(to, quad)
    if (toIn) return to

    // The ball just left the zone. Find the earliest quad edge that
    // segment(from -> to) intersects, and return that intersection.
    if (fromIn) {
        val exitIntersections = segmentQuadEdgeHits(from, to, quad)
        // The smallest segment parameter is the edge hit nearest to from. If there is no hit at
        // all, the current sample is returned.
        return exitIntersections.minByOrNull { it.first }?.second ?: to
    }
    // Both samples outside — if the segment passes through the quad, use the
    // midpoint between its first and last edge hits.
    val passIntersections = segmentQuadEdgeHits(from, to, quad)
    if (passIntersections.isNotEmpty()) {
        // A single hit leaves no entry and exit pair to average, so it is returned as is.
        if (passIntersections.size == 1) return passIntersections.first().second
        // Sorting by segment parameter orders hits from from toward to, so the first and last are
        // entry and exit. Example: hits at (0.32, 0.5) and (0.68, 0.5) give (0.5, 0.5).
        val sorted = passIntersections.sortedBy { it.first }
        val first = sorted.first().second
        val last = sorted.last().second
        return NormPoint((first.x + last.x) / 2f, (first.y + last.y) / 2f)
    }
    // A segment that misses the quad entirely keeps the current sample.
    return to
}

/** Returns every (param_on_segment, point) intersection with the quad's 4 edges. */
fun segmentQuadEdgeHits(
    from: NormPoint,
    to: NormPoint,
    quad: ZoneQuad,
): List<Pair<Float, NormPoint>> {
    // Edge i runs from corner i to the next corner in corners() order, wrapping from topLeft back
    // to bottomLeft. A segment passing exactly through a shared corner can report that point
    // twice.
    val pts = quad.corners()
    val out = ArrayList<Pair<Float, NormPoint>>(4)
    for (i in pts.indices) {
        val a = pts[i]
        val b = pts[(i + 1) % pts.size]
        val hit = segmentSegmentIntersection(from, to, a, b) ?: continue
        out.add(hit)
    }
    return out
}

/** (paramAlongSegment_p0p1, intersectionPoint) or null. */
fun segmentSegmentIntersection(
    p0: NormPoint,
    p1: NormPoint,
    q0: NormPoint,
    q1: NormPoint,
): Pair<Float, NormPoint>? {
    val rX = p1.x - p0.x
    val rY = p1.y - p0.y
    val sX = q1.x - q0.x
    val sY = q1.y - q0.y
    // denom is the 2D cross product of the two directions. Near zero means the segments are
    // parallel or collinear, and these report no hit.
    val denom = rX * sY - rY * sX
    val u = q0.x - p0.x
    val v = q0.y - p0.y
    if (abs(denom) < 1e-7f) return null
    // t is the position along p0→p1 and s the position along q0→q1. Both must lie in 0..1
    // inclusive, so touching endpoints count as hits. Example: p0 (0, 0.5)→p1 (1, 0.5) against q0
    // (0.5, 0)→q1 (0.5, 1) gives t = s = 0.5 at (0.5, 0.5).
    val t = (u * sY - v * sX) / denom
    val s = (u * rY - v * rX) / denom
    if (t < 0f || t > 1f || s < 0f || s > 1f) return null
    return t to NormPoint(p0.x + rX * t, p0.y + rY * t)
}
