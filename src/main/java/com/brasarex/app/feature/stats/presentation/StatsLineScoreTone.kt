/*
 * Private enum of three tones, Header, Home and Away, used only in this file.
 */
package com.brasarex.app.feature.stats.presentation

private enum class StatsLineScoreTone {
    Header,
    Home,
    Away,
}
