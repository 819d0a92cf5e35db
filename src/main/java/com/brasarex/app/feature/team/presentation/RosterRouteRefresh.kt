/*
 * Delegates the roster route's launched effect to the view model's refresh.
 */
package com.brasarex.app.feature.team.presentation

/** Body of the roster route's launched effect: refreshes the roster. */
internal suspend fun refreshRoster(viewModel: RosterViewModel) {
    viewModel.refresh()
}
