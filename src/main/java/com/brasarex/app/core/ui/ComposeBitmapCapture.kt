/*
 * Draws a composable off-screen into a bitmap by attaching a temporary ComposeView to the
 * activity's decor view, translated outside the visible window. It picks a render density that
 * keeps both edges under a safe bitmap size, waits for the view to lay out, then measures, lays
 * out and draws the view into a software canvas. Trailing rows of near-uniform colour are trimmed
 * from the result. The temporary host is always detached in a finally block, including on early
 * null returns and cancellation.
 */
package com.brasarex.app.core.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.Density
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Renders [content] off-screen at width [widthDp] and measured height, returning an ARGB bitmap
 * with trailing blank rows cropped, or null when no activity is found or the size is not positive.
 */
suspend fun captureComposableBitmap(
    context: Context,
    widthDp: Float,
    maxHeightDp: Float,
    pixelScale: Float = 2f,
    content: @Composable () -> Unit,
): Bitmap? {
    val activity = findActivity(context) ?: return null
    if (widthDp <= 0f || maxHeightDp <= 0f) return null

    val baseDensity = context.resources.displayMetrics.density
    val maxEdge = safeBitmapEdgePx()
    // Scale is resolved before any pixel size, so both edges are computed from the same density
    // and stay within maxEdge.
    val resolvedScale = resolvePixelScale(widthDp, maxHeightDp, baseDensity, pixelScale, maxEdge)
    val renderDensity = baseDensity * resolvedScale
    val widthPx = (widthDp * renderDensity).roundToInt().coerceAtLeast(1).coerceAtMost(maxEdge)
    val maxHeightPx = (maxHeightDp * renderDensity).roundToInt().coerceAtLeast(1).coerceAtMost(maxEdge)

    val composeView = ComposeView(activity).apply {
        // Disposing on detach ties the composition's lifetime to the finally block that removes
        // the host.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        setContent {
            // Overriding LocalDensity makes dp and sp resolve at the enlarged density while
            // keeping the user's font scale.
            CompositionLocalProvider(
                LocalDensity provides Density(renderDensity, activity.resources.configuration.fontScale),
            ) {
                content()
            }
        }
    }

    val layoutRoot = FrameLayout(activity).apply {
        clipChildren = false
        clipToPadding = false
    }
    val decor = activity.window.decorView as ViewGroup
    // Parents are told not to clip, so the translated host can still lay out and draw.
    decor.clipChildren = false
    decor.addView(layoutRoot, ViewGroup.LayoutParams(widthPx, maxHeightPx))
    layoutRoot.addView(composeView, FrameLayout.LayoutParams(widthPx, maxHeightPx))
    // Move the host outside the visible window area so the capture is never shown.
    layoutRoot.translationX = widthPx * 2f
    layoutRoot.translationY = maxOf((decor.height + 48).toFloat(), maxHeightPx * 2f)

    return try {
        // Returning here still runs the finally block, so the host is removed even when layout
        // never happens.
        if (!awaitLaidOut(composeView)) return null
        delay(240)
        composeView.measure(
            View.MeasureSpec.makeMeasureSpec(widthPx, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(maxHeightPx, View.MeasureSpec.AT_MOST),
        )
        // The AT_MOST spec lets content be shorter than the maximum, and coerceIn keeps the bitmap
        // height between 1 and maxHeightPx.
        val measuredHeight = composeView.measuredHeight.coerceIn(1, maxHeightPx)
        composeView.layout(0, 0, widthPx, measuredHeight)
        composeView.setLayerType(View.LAYER_TYPE_NONE, null)
        val bitmap = Bitmap.createBitmap(widthPx, measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        composeView.draw(canvas)
        cropTrailingBlank(bitmap)
    } finally {
        decor.removeView(layoutRoot)
    }
}

/**
 * Uses the canvas's reported maximum bitmap height, or 8192 if reading it throws, clamped to the
 * range 4096 to 12000.
 */
private fun safeBitmapEdgePx(): Int {
    val maxFromCanvas = runCatching { Canvas().maximumBitmapHeight }.getOrDefault(8192)
    return minOf(maxFromCanvas, 12_000).coerceAtLeast(4096)
}

/**
 * Steps down from the preferred scale (clamped to 1 to 3) by 0.25 until both edges fit. For
 * example, 400 by 2000 dp at density 2.75 with maxEdge 8192 tries heights 11000, 9625 and 8250
 * before 1.25 gives 6875 and is returned.
 */
private fun resolvePixelScale(
    widthDp: Float,
    maxHeightDp: Float,
    baseDensity: Float,
    preferred: Float,
    maxEdge: Int,
): Float {
    var scale = preferred.coerceIn(1f, 3f)
    while (scale > 1f + 0.01f) {
        val widthPx = widthDp * baseDensity * scale
        val heightPx = maxHeightDp * baseDensity * scale
        if (widthPx <= maxEdge && heightPx <= maxEdge) return scale
        scale = (scale - 0.25f).coerceAtLeast(1f)
    }
    return 1f
}

private suspend fun awaitLaidOut(view: View): Boolean {
    // Each pass suspends until the view's message queue runs a posted runnable. Because repeat is
    // inline, the return inside exits the function.
    repeat(30) {
        if (view.width > 0 && view.height > 0 && view.isLaidOut) {
            delay(32)
            return true
        }
        suspendCancellableCoroutine { cont ->
            view.post { cont.resume(Unit) }
        }
    }
    // After 30 passes a positive size is accepted even if isLaidOut is still false.
    return view.width > 0 && view.height > 0
}

private fun cropTrailingBlank(source: Bitmap): Bitmap {
    val rowBuffer = IntArray(source.width)
    var bottom = source.height - 1
    // Scanning stops at row 0, so at least one row always remains.
    while (bottom > 0) {
        source.getPixels(rowBuffer, 0, source.width, 0, bottom, source.width, 1)
        if (!rowIsBlank(rowBuffer)) break
        bottom--
    }
    if (bottom >= source.height - 1) return source
    val cropped = Bitmap.createBitmap(source, 0, 0, source.width, bottom + 1)
    if (cropped != source) source.recycle()
    return cropped
}

/**
 * A row is blank when every pixel with alpha of at least 8 is within 12 per RGB channel of the
 * first such pixel. A fully transparent row also counts as blank.
 */
private fun rowIsBlank(row: IntArray): Boolean {
    var samples = 0
    var firstOpaque = 0
    for (pixel in row) {
        val alpha = pixel ushr 24
        if (alpha < 8) continue
        if (samples == 0) firstOpaque = pixel
        samples++
        if (!nearSameRgb(firstOpaque, pixel)) return false
    }
    return true
}

private fun nearSameRgb(a: Int, b: Int, tol: Int = 12): Boolean =
    abs((a shr 16 and 0xff) - (b shr 16 and 0xff)) <= tol &&
        abs((a shr 8 and 0xff) - (b shr 8 and 0xff)) <= tol &&
        abs((a and 0xff) - (b and 0xff)) <= tol

private fun findActivity(context: Context): Activity? {
    var current: Context? = context
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
