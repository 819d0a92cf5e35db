/*
 * The bottom bar of the signed-in shell: the four tabs (matches, team, stats, me), the current one
 * marked, and a dot on "me" while a newer app version is waiting.
 */
package com.brasarex.app.navigation

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.brasarex.app.R
import com.brasarex.app.core.ui.navigation.NavRoutes

/**
 * The order of this list is the left-to-right order of the bar.
 */
private val tabs = listOf(
    BottomNavItem(NavRoutes.MATCHES, R.string.nav_tab_matches, R.drawable.ic_tab_matches),
    BottomNavItem(NavRoutes.TEAM, R.string.nav_tab_team, R.drawable.ic_tab_team),
    BottomNavItem(NavRoutes.STATS, R.string.nav_tab_stats, R.drawable.ic_tab_stats),
    BottomNavItem(NavRoutes.ME, R.string.nav_tab_me, R.drawable.ic_tab_me),
)

/**
 * currentRoute is compared with each tab's route. A null route, or a route that is no tab, marks
 * no tab as selected.
 */
@Composable
fun BottomNavBar(
    currentRoute: String?,
    onTabSelected: (String) -> Unit,
    myTabHasUpdate: Boolean = false,
) {
    NavigationBar {
        // Tapping the tab that is already selected does nothing, so onTabSelected fires only on a
        // change. The badge appears only on the ME tab and only while myTabHasUpdate is true.
        tabs.forEach { item ->
            NavigationBarItem(
                selected = currentRoute == item.route,
                onClick = { if (currentRoute != item.route) onTabSelected(item.route) },
                icon = {
                    BadgedBox(badge = { if (item.route == NavRoutes.ME && myTabHasUpdate) Badge() }) {
                        // The icon has no content description because the tab's label text names
                        // it.
                        Icon(painterResource(item.iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
                    }
                },
                label = { Text(stringResource(item.labelRes)) },
            )
        }
    }
}
