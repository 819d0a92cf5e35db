/*
 * Removes the given observer from the owner's lifecycle when the DisposableEffect that returned it
 * leaves composition or restarts because its keys changed.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

private class LineupRouteObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
