/*
 * Private enum offering three tones: Header, Home and Away.
 */
package com.brasarex.app.feature.match.presentation

internal enum class LineScoreTone {
    Header, Home, Away,
}
