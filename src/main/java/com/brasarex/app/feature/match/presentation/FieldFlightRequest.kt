/*
 * Describes a requested ball flight for the field, either a batted hit or a double-play relay,
 * which the flight builders turn into paths.
 */
package com.brasarex.app.feature.match.presentation

// Ball-flight requests; the token distinguishes successive requests.
sealed class FieldFlightRequest {
    /**
     * The token is carried on each request so that otherwise equal requests still compare unequal.
     */
    abstract val token: Int

    /** A batted-ball flight from home plate; duration is kind-specific. */
    data class Hit(
        val kind: HitFlightKind,
        override val token: Int
    ) : FieldFlightRequest()

    /** Relay chain for a double play, built from the putout [roles]. */
    data class DoublePlay(
        val roles: List<String>,
        override val token: Int
    ) : FieldFlightRequest()
}
