/*
 * Tells apart a poll that brought new live state, with an optional scoring flag, from one
 * reporting only an unchanged state version.
 */
package com.brasarex.app.feature.match.domain.model

/** Outcome of polling the live summary. */
sealed class LiveSummaryPollResult {
    data class Updated(
        val live: LiveState,
        val canScore: Boolean?,
    ) : LiveSummaryPollResult()

    data class Unchanged(val stateVersion: Long) : LiveSummaryPollResult()
}
