/*
 * Holds one shared composable lambda drawing the bottom bar with a fixed route, created once when
 * the object initializes.
 */
package com.brasarex.app.navigation

import androidx.compose.runtime.Composable

internal object ComposableSingletonsBottomNavBar {
    // Bottom bar with the matches tab selected and a no-op tab handler.
    internal val `lambda$103937912`: @Composable () -> Unit = {
        BottomNavBar(
            currentRoute = "matches",
            onTabSelected = { },
        )
    }
}
