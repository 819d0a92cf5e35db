/*
 * Handles horizontal drags on the score adjust strip. Each drag step consumes the change and moves
 * the shared offsetX, clamped to plus or minus the shared strip width. While stripWidthPx is 0,
 * the clamp range is 0..0 and the strip cannot move. A cancelled drag always settles back to 0
 * through settleScoreAdjustOffset.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlinx.coroutines.CoroutineScope

private class ScoreAdjustDragHandler(
    private val dismissThresholdPx: Float,
    private val offsetX: MutableFloatState,
    private val stripWidthPx: MutableFloatState,
    private val coroutineScope: CoroutineScope,
    private val onDismiss: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun invoke(scope: PointerInputScope) {
        scope.detectHorizontalDragGestures(
            // Past the threshold the strip slides fully out in the drag direction and dismisses; otherwise it snaps back.
            onDragEnd = {
                when {
                    // With a 100 px threshold, an offset of 150 settles to the full strip width
                    // and dismisses. An offset of -150 goes to minus the width, and 60 snaps back.
                    // Exactly 100 also snaps back, because the comparisons are strict.
                    offsetX.floatValue > dismissThresholdPx ->
                        settleScoreAdjustOffset(coroutineScope, onDismiss, offsetX, stripWidthPx.floatValue, isDismiss = true)
                    offsetX.floatValue < -dismissThresholdPx ->
                        settleScoreAdjustOffset(coroutineScope, onDismiss, offsetX, -stripWidthPx.floatValue, isDismiss = true)
                    else ->
                        settleScoreAdjustOffset(coroutineScope, onDismiss, offsetX, 0f, isDismiss = false)
                }
            },
            onDragCancel = {
                settleScoreAdjustOffset(coroutineScope, onDismiss, offsetX, 0f, isDismiss = false)
            },
            onHorizontalDrag = { change, dragAmount ->
                change.consume()
                offsetX.floatValue =
                    (offsetX.floatValue + dragAmount).coerceIn(
                        -stripWidthPx.floatValue,
                        stripWidthPx.floatValue,
                    )
            },
        )
    }
}
