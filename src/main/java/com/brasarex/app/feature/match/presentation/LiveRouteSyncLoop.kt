/*
 * Suspends the caller for as long as the given view model's sync loop runs.
 */
package com.brasarex.app.feature.match.presentation

internal suspend fun runLiveSyncLoop(viewModel: LiveViewModel) {
    viewModel.runSyncLoop()
}
