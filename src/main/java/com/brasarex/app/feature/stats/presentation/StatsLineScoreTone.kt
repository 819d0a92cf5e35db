/*
 * Enum of three tones, Header, Home and Away, for the line-score rows.
 */
package com.brasarex.app.feature.stats.presentation

internal enum class StatsLineScoreTone {
    Header,
    Home,
    Away,
}
