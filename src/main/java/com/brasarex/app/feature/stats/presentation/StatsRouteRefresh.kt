/*
 * Passes a stats refresh request straight to the view model's refresh.
 */
package com.brasarex.app.feature.stats.presentation

internal fun refreshStats(viewModel: StatsViewModel) {
    viewModel.refresh()
}
