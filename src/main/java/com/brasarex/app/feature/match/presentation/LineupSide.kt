/*
 * An enum with exactly two values, so when-expressions over it stay exhaustive.
 */
package com.brasarex.app.feature.match.presentation

/** Home or away side. */
enum class LineupSide {
    Home,
    Away,
}
