/*
 * Ties lifecycle-observer removal to Compose effect disposal, so the observer and the shared
 * avatar preview do not outlive the effect that owns them.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes the lifecycle observer and clears the avatar preview when the effect is disposed. */
internal class RosterAvatarObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val avatarPreview: MutableState<RosterAvatarPreview?>,
) : DisposableEffectResult {
    override fun dispose() {
        // Without removal, the lifecycle would keep calling the observer after the effect ends.
        lifecycleOwner.lifecycle.removeObserver(observer)
        // Resetting to null drops any preview set before disposal.
        avatarPreview.value = null
    }
}
