package com.brasarex.app.feature.match.domain.model

/**
 * Outcome of one live poll.
 */
sealed class LivePollResult {
    /** Nothing changed; carries the current [stateVersion]. */
    data class Unchanged(val stateVersion: Long) : LivePollResult()

    /** Fresh live bundle. */
    data class Updated(val bundle: LiveBundle) : LivePollResult()
}
