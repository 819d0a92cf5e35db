/*
 * Private enum naming the home and away sides, usable only within this file.
 */
package com.brasarex.app.feature.match.presentation

private enum class RosterSheetSide {
    Home,
    Away,
}
