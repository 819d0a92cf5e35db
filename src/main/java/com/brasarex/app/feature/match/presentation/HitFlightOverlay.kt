/*
 * Animates a ball across a field laid out in percent coordinates (0..100) and reports when the
 * flight ends. A Hit request flies along a quadratic Bezier from start through apex to land, and a
 * DoublePlay request follows a polyline of fielding points; each path is built once per request
 * token. A LaunchedEffect keyed on that token updates progress, scale and alpha on every frame.
 * Composition reads those states to draw a dashed trace on a Canvas and to place a shadowed,
 * gradient-filled ball Box. onFinished is called after a 280 ms fade-out, or at once if the
 * request is neither kind.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlin.math.sin

/**
 * 안타/병살 타구 비행 오버레이 — 필드 %좌표(fieldWidth*x/100, fieldHeight*y/100) 위에서 공을 비행시키고,
 * 비행이 끝나면 [onFinished] 를 호출한다.
 *
 * - Hit: %좌표 2차 베지어 포물선, 펜스를 넘는 타구는 크게 떠올랐다가 끝에서 흐려진다
 * - DoublePlay: 수비 경로 %좌표 polyline 을 따라 이동
 */
@Composable
fun HitFlightOverlay(
    request: FieldFlightRequest?,
    fieldWidth: Dp,
    fieldHeight: Dp,
    onFinished: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no request, nothing is drawn and no effect starts, so onFinished is not called for
    // null.
    if (request == null) return
    val hit = request as? FieldFlightRequest.Hit
    val dp = request as? FieldFlightRequest.DoublePlay
    // The token keys every remember and the effect, so a new token resets progress, visibility,
    // alpha and scale and restarts the flight, even when the path data are equal.
    val key = request.token

    val hitPath = remember(key) { hit?.let { buildHitFlightPath(it.kind) } }
    val dpPaths = remember(key) { dp?.let { buildDoublePlayFlightPath(it.roles) } }

    val progress = remember(key) { mutableFloatStateOf(0f) }
    val ballVisible = remember(key) { mutableStateOf(true) }
    val ballAlpha = remember(key) { mutableFloatStateOf(1f) }
    val scale = remember(key) { mutableFloatStateOf(0.7f) }

    // Only a hit whose path clears the wall gets the bigger peak, the gold trace and glow, and the
    // fade near landing.
    val isHomer = hitPath?.overWall == true
    val isDpFlight = dpPaths != null

    LaunchedEffect(key) {
        val (durationMs, peakScale, endScale) = when {
            hitPath != null -> Triple(hitPath.durationMs, if (isHomer) 1.55f else 1.25f, 0.7f)
            // A double play lasts segmentMs per segment, with at least one segment. For example, 4
            // points with segmentMs 300 gives 900 ms.
            dpPaths != null -> Triple(dpPaths.segmentMs * (dpPaths.points.size - 1).coerceAtLeast(1), 1.05f, 0.85f)
            else -> { onFinished(); return@LaunchedEffect }
        }
        progress.floatValue = 0f
        ballVisible.value = true
        ballAlpha.floatValue = 1f
        // The ball starts at endScale because the arc factor is 0 at the start of the flight.
        scale.floatValue = endScale

        // Elapsed time is measured from the first frame's timestamp, so the first loop frame sees
        // t near 0.
        val start = withFrameNanos { it }
        val durNanos = durationMs * 1_000_000L
        while (true) {
            val now = withFrameNanos { it }
            val t = ((now - start).toFloat() / durNanos.toFloat()).coerceIn(0f, 1f)
            // Only hits are eased; a double play moves along its polyline at constant speed.
            val eased = if (hitPath != null) easeInOut(t) else t
            progress.floatValue = eased
            // sin(pi·eased) is 0 at both ends and 1 at the midpoint. For a homer, eased 0.5 gives
            // 0.7 + (1.55 − 0.7)·1 = 1.55.
            val arc = sin(Math.PI.toFloat() * eased).coerceIn(0f, 1f)
            // 비행 중간(정점)에서 공이 가장 커진다
            scale.floatValue = endScale + (peakScale - endScale) * arc
            // For homers, alpha falls linearly over the last 28% of the flight. Eased 0.86 gives 1
            // − 0.14/0.28 = 0.5, and alpha reaches 0 at the end.
            ballAlpha.floatValue = if (isHomer && eased > 0.72f) {
                ((1f - ((eased - 0.72f) / 0.28f))).coerceIn(0f, 1f)
            } else 1f
            // The loop exits on the first frame where t reaches 1, after that frame has already
            // set the final progress and scale.
            if (t >= 1f) break
        }
        // After landing, the ball is made transparent and shrunk. It stays composed for 280 ms
        // before it is removed and the caller is notified.
        ballAlpha.floatValue = 0f
        scale.floatValue = if (isHomer) 0.55f else 0.45f
        delay(280)
        ballVisible.value = false
        onFinished()
    }

    val density = LocalDensity.current
    val w = with(density) { fieldWidth.toPx() }
    val h = with(density) { fieldHeight.toPx() }
    // Reading progress here makes composition run again on each frame. pos stays in percent units
    // for the Dp offset below.
    val pos = when {
        hitPath != null -> quadBezier(progress.floatValue, hitPath.start, hitPath.apex, hitPath.land)
        dpPaths != null -> pointAlongPolyline(dpPaths.points, progress.floatValue)
        else -> return
    }

    Box(modifier.fillMaxSize()) {
        // 타구 궤적: 점선(dashPathEffect)
        Canvas(Modifier.fillMaxSize()) {
            if (hitPath != null) {
                val trace = Path()
                val s0 = pctToOffset(hitPath.start, w, h)
                trace.moveTo(s0.x, s0.y)
                // 끝점까지의 곡선을 progress 비율로 잘라 그린다(포물선 진행에 맞춰 궤적 전개)
                val t = progress.floatValue.coerceIn(0f, 1f)
                if (t > 0f) {
                    // The trace is sampled with up to 48 segments, scaled by progress. At t 0.5
                    // there are 24 segments at k = 0.5·i/24, ending at the ball's current point.
                    val steps = (48f * t).toInt().coerceAtLeast(1)
                    for (i in 1..steps) {
                        val k = (t * i / steps)
                        val p = pctToOffset(quadBezier(k, hitPath.start, hitPath.apex, hitPath.land), w, h)
                        trace.lineTo(p.x, p.y)
                    }
                }
                drawPath(
                    path = trace,
                    color = Color(if (isHomer) 0xBFFFD678 else 0x8CFFFFFF),
                    style = Stroke(
                        width = if (isHomer) 4.8f else 4f,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 12f), 0f)
                    ),
                )
            } else if (dpPaths != null && dpPaths.points.size >= 2) {
                // The double play trace always spans the whole polyline. Its alpha rises with
                // progress from 0.14 to 0.7.
                val trace = Path()
                val s0 = pctToOffset(dpPaths.points[0], w, h)
                trace.moveTo(s0.x, s0.y)
                for (i in 1 until dpPaths.points.size) {
                    val p = pctToOffset(dpPaths.points[i], w, h)
                    trace.lineTo(p.x, p.y)
                }
                // 전체 수비 경로를 옅게 그리고, 진행도에 따라 알파를 높인다.
                drawPath(
                    path = trace,
                    color = Color(0xB2B4DCFF).copy(alpha = progress.floatValue.coerceIn(0.2f, 1f) * 0.7f),
                    style = Stroke(
                        width = 2.2f,
                        cap = StrokeCap.Round,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 10f), 0f)
                    ),
                )
            }
        }
        // 타구 공: 방사형 그라디언트 채움 + 그림자
        if (ballVisible.value) {
            val r = 12.dp * scale.floatValue
            // halfPx is half the ball's size in Dp, so subtracting it centers the ball on pos. For
            // example, scale 1.25 gives 15 dp and a shift of 7.5 dp.
            val halfPx = r / 2f
            // The ball is placed in Dp from the same percentages that pctToOffset turns into
            // pixels for the Canvas, so the ball sits on its trace.
            val dx = fieldWidth * (pos.x / 100f) - halfPx
            val dy = fieldHeight * (pos.y / 100f) - halfPx
            Box(
                Modifier
                    .offset(x = dx, y = dy)
                    .size(12.dp * scale.floatValue)
                    .alpha(ballAlpha.floatValue)
                    .shadow(
                        elevation = if (isHomer || isDpFlight) 4.dp else 2.dp,
                        shape = CircleShape,
                        ambientColor = if (isHomer) Color(0x88FFC850) else if (isDpFlight) Color(0x8878B4FF) else Color(0x44000000),
                        spotColor = if (isHomer) Color(0x88FFC850) else if (isDpFlight) Color(0x8878B4FF) else Color(0x44000000),
                    )
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(
                            listOf(Color.White, Color(0xFFF3F0E8), Color(0xFFE4DFD2))
                        )
                    ),
            )
        }
    }
}

// %좌표(0..100)를 필드 픽셀 좌표로 변환
private fun pctToOffset(p: FlightPoint, w: Float, h: Float): Offset =
    Offset(w * p.x / 100f, h * p.y / 100f)
