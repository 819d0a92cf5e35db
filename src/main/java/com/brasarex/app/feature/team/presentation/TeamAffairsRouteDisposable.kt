/*
 * Returned from a Compose disposable effect so that disposing the effect detaches the given
 * observer from the owner's lifecycle.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Suelta el observer del ciclo de vida al desechar el efecto. */
class TeamAffairsRouteDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    /**
     * Removes only this observer, so the owner passed in must be the one it was added to.
     */
    override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) }
}
