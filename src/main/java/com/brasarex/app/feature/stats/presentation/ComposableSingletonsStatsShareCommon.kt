/*
 * Holds stateless composable lambdas as singleton vals, so each one is created once and can be
 * passed as slot content without being rebuilt on recomposition.
 */
package com.brasarex.app.feature.stats.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Neutral400

object `ComposableSingletons$StatsShareCommonKt` {

    /**
     * Shows gray 14sp text from a string resource. It takes no parameters, so one shared instance
     * is enough.
     */
    internal val `lambda$-1738902001`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.stats_swap_match_search),
            color = Neutral400,
            fontSize = 14.sp
        )
    }

    // Empty leading cell of a line score row.
    internal val `lambda$881990882`: @Composable RowScope.() -> Unit = {
        StatsLineScoreCell("", true, true, false, false, false, true)
    }
}
