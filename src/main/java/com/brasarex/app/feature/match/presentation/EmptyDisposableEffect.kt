package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.DisposableEffectResult

/**
 * No-op effect result for effects with nothing to release.
 */
private class EmptyDisposableEffect : DisposableEffectResult { override fun dispose() = Unit }
