/*
 * A bottom navigation bar with one icon item per SgNavTab; the current tab is shown selected and
 * a tap reports the tab through onSelect.
 */
package com.brasarex.app.core.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.brasarex.app.core.ui.theme.sgColorsCurrent

/**
 * One item is made per SgNavTab entry, in declaration order. The selection is not kept here:
 * current comes from the caller, which has to change it after onSelect for the highlight to move.
 */
@Composable
fun SgBottomNav(
    current: SgNavTab,
    onSelect: (SgNavTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    val c = sgColorsCurrent
    NavigationBar(modifier = modifier, containerColor = c.navBg, contentColor = c.navFg) {
        // The when below has no else branch, so each new SgNavTab constant must be given an icon
        // before the code compiles.
        SgNavTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == current,
                onClick = { onSelect(tab) },
                icon = {
                    Icon(
                        imageVector = when (tab) {
                            SgNavTab.Top -> Icons.Filled.Home
                            // Icons get a null contentDescription and no label slot is set, so the
                            // items show icons only.
                            SgNavTab.Stats -> Icons.Filled.BarChart
                        },
                        contentDescription = null,
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = c.brand,
                    unselectedIconColor = c.navFg,
                    indicatorColor = c.selectedBg,
                ),
            )
        }
    }
}
