/*
 * Defines the closed set of live match stream events, so a when over them is exhaustive; all
 * events except Heartbeat carry a match id and state version.
 */
package com.brasarex.app.feature.match.data

sealed class LiveStreamEvent {
    data class Connected(
        val matchId: Long,
        val stateVersion: Long,
        val status: String,
    ) : LiveStreamEvent()

    data class Updated(
        val matchId: Long,
        val stateVersion: Long,
        val matchVersion: Long?,
    ) : LiveStreamEvent()

    data class Finished(
        val matchId: Long,
        val stateVersion: Long,
    ) : LiveStreamEvent()

    /**
     * Heartbeat has no payload and is a single object, so every heartbeat compares equal.
     */
    data object Heartbeat : LiveStreamEvent()
}
