/*
 * Describes one bottom navigation tab by its route, label string resource and icon.
 */
package com.brasarex.app.navigation

import androidx.annotation.StringRes

data class BottomNavItem(
    val route: String,
    @param:StringRes val labelRes: Int,
    val iconRes: Int,
)
