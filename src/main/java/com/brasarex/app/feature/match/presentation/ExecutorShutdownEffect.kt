/*
 * Compose effect result that calls shutdown on the executor at disposal, so queued tasks may
 * finish but no new ones are accepted.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.runtime.DisposableEffectResult

import java.util.concurrent.ExecutorService

private class ExecutorShutdownEffect(private val analysisExecutor: ExecutorService) : DisposableEffectResult {
    override fun dispose() { analysisExecutor.shutdown() }
}
