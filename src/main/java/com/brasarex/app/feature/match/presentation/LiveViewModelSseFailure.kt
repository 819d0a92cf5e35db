/*
 * Writes to a one-element array whether an SSE failure should demote sync to polling, and
 * otherwise checks for a finished match.
 */
package com.brasarex.app.feature.match.presentation

import com.brasarex.app.core.network.AppException

private suspend fun LiveViewModel.handleSseFailure(
  e: Throwable,
  demoteToPolling: BooleanArray,
) {
  // Slot 0 is overwritten on every call, so demoteToPolling must have at least one element.
  demoteToPolling[0] = shouldFallbackToPolling(e)
  // Business code 30004 triggers a check whether the match has finished.
  if (!demoteToPolling[0] && e is AppException.Business && e.code == 30004) {
    maybeMarkFinished()
  }
}
