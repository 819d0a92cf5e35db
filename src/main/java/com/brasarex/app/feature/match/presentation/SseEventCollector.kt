/*
 * Reacts to live stream events: it switches to SSE mode on the first connection, refreshes quietly
 * when the remote stateVersion is ahead and no action is running, and marks the match finished.
 * The shared connected array remembers across events whether SSE mode has already been set.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.feature.match.data.LiveStreamEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class SseEventCollector(
  private val connected: BooleanArray,
  private val viewModel: LiveViewModel,
) : FlowCollector<LiveStreamEvent> {
  override suspend fun emit(event: LiveStreamEvent) {
    when (event) {
      is LiveStreamEvent.Connected -> {
        // Only the first Connected event changes the sync mode; later ones skip the state update.
        if (!connected[0]) {
          connected[0] = true
          viewModel._uiState.update { it.copy(syncMode = LiveSyncMode.SSE) }
        }
        val localVersion = viewModel._uiState.value.live?.stateVersion
        // With no local live state, connecting triggers no refresh; with a local version of 5 and
        // a remote version of 6, it does.
        if (
          localVersion != null &&
          event.stateVersion > localVersion &&
          !viewModel._uiState.value.acting
        ) {
          viewModel.refreshQuietly(preferSummaryWhenFinished = true)
        }
      }

      is LiveStreamEvent.Updated -> {
        // Missing local state counts as version 0, so any positive remote version refreshes.
        val localVersion = viewModel._uiState.value.live?.stateVersion ?: 0L
        if (event.stateVersion > localVersion && !viewModel._uiState.value.acting) {
          viewModel.refreshQuietly(preferSummaryWhenFinished = true)
        }
      }

      is LiveStreamEvent.Finished -> viewModel._uiState.update { it.copy(isFinished = true) }

      // Heartbeats change no state.
      LiveStreamEvent.Heartbeat -> Unit
    }
  }
}
