/*
 * Holds single shared instances of composable lambdas for the away roster section: a sample column
 * of three section variants, a row of two batting-order labels, and the roster's done-button
 * label. Each lambda is a @JvmField on an object, so every caller reuses the same instance. The
 * sample column feeds the labels row into the third variant's leading slot. The done
 * label runs in a RowScope so it can sit inside a row-based button.
 */
package com.brasarex.app.feature.match.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.Brand

/**
 * Shared instances of the composable lambdas used by [AwayRosterSection] and its sample content.
 */
internal object ComposableSingletonsAwayRosterSection {

    /** Sample content: three [AwayRosterSection] variants stacked in a padded column, the last one
     *  with the batting-order actions in its trailing slot. All callbacks are no-ops. */
    @JvmField
    val firstLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Baseline variant, with false and 0 as its first two arguments.
            AwayRosterSection(false, 0, true, false, {}, {})
            // Differs from the baseline only in its first two arguments (true, 12).
            AwayRosterSection(true, 12, true, false, {}, {})
            // battingOrderActions is read when this lambda runs, not when firstLambda is built, so
            // this later-declared field is already set by then.
            AwayRosterSection(true, 12, true, false, {}, {}, leading = battingOrderActions)
        }
    }

    /** Row with the "add batting order" and "remove batting order" labels. */
    @JvmField
    val battingOrderActions: @Composable () -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Both labels share the Brand color at 12sp bold; only the string resource differs.
            Text(
                stringResource(R.string.lineup_add_batting_order),
                color = Brand,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                stringResource(R.string.lineup_remove_batting_order),
                color = Brand,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /** Label of the roster's "done" text button. */
    @JvmField
    val rosterDoneLabel: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.lineup_roster_done),
            color = Brand,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
