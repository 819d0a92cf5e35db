/*
 * Each onGrayFrame call seeds or updates a per-pixel background and averages the coordinates of
 * pixels that differ from it into one normalized centroid. That centroid is appended to a short,
 * time-windowed trail. A result is returned only when the trail shows enough straight-line travel
 * at a speed within limits and ends inside the region or the default play band. acknowledgeEmit
 * starts a cooldown that suppresses results and clears the trail, while reset or a change in frame
 * size discards all learned state.
 */
package com.brasarex.app.feature.match.domain.usecase

import kotlin.collections.ArrayDeque
import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min

/**
 * Approximates a ball on a static fixed camera by comparing each grayscale
 * frame against a slowly learned background: pixels that differ from it are
 * treated as “motion”, and we estimate a centroid. This is **not** a trained
 * object detector — it works best when the camera does not pan/tilt and
 * lighting is stable.
 */
class PitchBallTracker(
    private val diffThreshold: Int = 28,
    private val minBlobPixels: Int = 6,
    private val maxBlobPixels: Int = 2800,
    private val cooldownMs: Long = 1_800L,
    private val maxTrailAgeMs: Long = 400L,
    private val minTrailPoints: Int = 2,
    /** Minimum straight-line travel across the trail window (normalized units). */
    private val minTravelNorm: Float = 0.025f,
    private val maxSpeedNormPerMs: Float = 0.05f,
    private val minSpeedNormPerMs: Float = 0.00003f,
    /** Background learning rate for pixels without motion. */
    private val bgLearnStatic: Float = 0.08f,
    /** Background learning rate for pixels with motion. */
    private val bgLearnMotion: Float = 0.02f,
) {
    /**
     * Per-pixel luminance estimate, row-major over the full frame; null until the first frame
     * after reset or a size change.
     */
    private var background: FloatArray? = null
    private var width = 0
    private var height = 0

    private var cooldownUntilMs: Long = 0L

    /**
     * Latest centroid, cleared whenever a frame gives no usable blob, so liveBlobOrNull reflects
     * only the current frame.
     */
    private var liveBlob: NormPoint? = null

    /**
     * Samples run oldest first, and only the first and last are compared, so the trail acts as a
     * sliding window of maxTrailAgeMs.
     */
    private val trail = ArrayDeque<Sample>()

    data class Sample(
        val x: Float,
        val y: Float,
        val tMs: Long,
    )

    data class TrackResult(
        val screenPoint: NormPoint,
        val confidence: Float,
        val liveBlob: NormPoint? = null,
        val trailFrom: NormPoint? = null,
    )

    fun reset() {
        background = null
        width = 0
        height = 0
        trail.clear()
        liveBlob = null
        cooldownUntilMs = 0L
    }

    /** Starts the cooldown and clears the trail. */
    fun acknowledgeEmit(nowMs: Long) {
        cooldownUntilMs = nowMs + cooldownMs
        trail.clear()
    }

    fun liveBlobOrNull(): NormPoint? = liveBlob

    /**
     * @param gray full luminance plane (`width * height` bytes)
     * @return a trusted anchor candidate, or null
     */
    fun onGrayFrame(
        gray: ByteArray,
        width: Int,
        height: Int,
        nowMs: Long,
        trackingEnabled: Boolean,
        roi: NormRect? = null,
    ): TrackResult? {
        // This also rejects a buffer too short to index before any pixel is read.
        if (!trackingEnabled || width <= 0 || height <= 0 || gray.size < width * height) {
            liveBlob = null
            return null
        }
        if (this.width != width || this.height != height) {
            this.width = width
            this.height = height
            background = null
            trail.clear()
        }
        val left = roi?.left ?: 0f
        val top = roi?.top ?: 0f
        val right = roi?.right ?: 1f
        val bottom = roi?.bottom ?: 1f
        // The region maps to inclusive pixel bounds: with width 640, left 0.1 gives x0 64, and
        // right 1.0 clamps to 639.
        val x0 = (left * width).toInt().coerceIn(0, width - 1)
        val x1 = (right * width).toInt().coerceIn(0, width - 1)
        val y0 = (top * height).toInt().coerceIn(0, height - 1)
        val y1 = (bottom * height).toInt().coerceIn(0, height - 1)
        // A region that collapses to a single pixel column or row yields nothing.
        if (x1 <= x0 || y1 <= y0) {
            liveBlob = null
            return null
        }
        val bg = background
        if (bg == null || bg.size != width * height) {
            // Masking with 0xff reads each byte as 0..255, and the seeding frame itself never
            // reports motion.
            background = FloatArray(width * height) { i -> (gray[i].toInt() and 0xff).toFloat() }
            liveBlob = null
            return null
        }
        var sx = 0.0
        var sy = 0.0
        var count = 0
        for (y in y0..y1) {
            val row = y * width
            for (x in x0..x1) {
                val i = row + x
                val v = (gray[i].toInt() and 0xff).toFloat()
                val d = abs(v - bg[i])
                // Motion pixels blend into the background more slowly than static ones, so a
                // lingering object is absorbed less quickly.
                if (d >= diffThreshold.toFloat()) {
                    sx += x
                    sy += y
                    count++
                    bg[i] = bg[i] * (1f - bgLearnMotion) + bgLearnMotion * v
                } else {
                    bg[i] = bg[i] * (1f - bgLearnStatic) + bgLearnStatic * v
                }
            }
        }
        // A pixel count outside the size limits gives no point, but old samples still age out of
        // the trail.
        if (count > maxBlobPixels || count < minBlobPixels) {
            liveBlob = null
            pruneTrail(nowMs)
            return null
        }
        val cx = sx / count
        val cy = sy / count
        val nx = cx.toFloat() / width
        val ny = cy.toFloat() / height
        liveBlob = NormPoint(nx, ny)
        // The sample is recorded even during cooldown, so the trail rebuilds while results are
        // suppressed.
        trail.addLast(Sample(nx, ny, nowMs))
        pruneTrail(nowMs)

        if (nowMs < cooldownUntilMs) return null
        if (trail.size < minTrailPoints) return null

        val first = trail.first()
        val last = trail.last()
        // Travel is measured straight from the oldest sample to the newest, so back-and-forth
        // jitter does not add up.
        val dist = hypot((last.x - first.x).toDouble(), (last.y - first.y).toDouble()).toFloat()
        if (dist < minTravelNorm) return null

        val inPlayBandY = last.y in 0.28f..0.88f
        val inInsetX = last.x in 0.12f..0.88f
        // Without a region, the end point must lie in a fixed central band: y from 0.28 to 0.88
        // and x from 0.12 to 0.88.
        val insideRoi = roi?.contains(last.x, last.y) ?: (inPlayBandY && inInsetX)
        if (!insideRoi) return null

        // A floor of 1 ms avoids dividing by zero; travel of 0.05 over 200 ms gives 0.00025 per
        // ms, which is inside the default limits.
        val dtMs = max(1f, (last.tMs - first.tMs).toFloat())
        val vn = dist / dtMs
        if (vn < minSpeedNormPerMs || vn > maxSpeedNormPerMs) return null

        // For example, travel 0.1 and 60 pixels give 0.4 + 0.35 + 0.1 = 0.85; travel weighs most,
        // and blob size adds at most 0.1.
        val confidence = (min(0.55f, dist * 4f) + 0.35f + min(0.1f, count / 120f)).coerceIn(0.2f, 0.95f)
        return TrackResult(
            screenPoint = NormPoint(last.x, last.y),
            confidence = confidence,
            liveBlob = liveBlob,
            trailFrom = NormPoint(first.x, first.y),
        )
    }

    private fun pruneTrail(nowMs: Long) {
        // Samples exactly maxTrailAgeMs old are kept.
        while (trail.isNotEmpty() && nowMs - trail.first().tMs > maxTrailAgeMs) {
            trail.removeFirst()
        }
    }
}
