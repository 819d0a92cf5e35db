/*
 * Holds stateless composable lambdas as vals on a single object, each created once when the object
 * is initialized, so every reader gets the same instance. None of them captures outside state;
 * they read only string resources, theme colors and, for the two previews, fixed sample data. The
 * previews call TeamHomeScreen with no-op callbacks, so they show layout only.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar
import com.brasarex.app.core.ui.theme.Brand
import com.brasarex.app.core.ui.theme.Neutral500
import com.brasarex.app.core.ui.theme.Neutral900
import com.brasarex.app.feature.team.domain.model.MyTeamItem
import com.brasarex.app.feature.team.domain.model.TeamSummary

/**
 * Shared composable lambdas used by `TeamHomeScreen`: its top bar, the empty-list
 * card body, the rename dialog title and buttons, the cancel button, and two previews.
 */
object `ComposableSingletons$TeamHomeScreenKt` {
    /**
     * Preview with two teams: the first has an inviteCode and matches activeTeamId 1, while the
     * second leaves inviteCode at its TeamSummary default, so both cases render side by side.
     * seasonPlayerId is set to 2.
     */
    internal val `lambda$_1507492281`: @Composable () -> Unit = {
        TeamHomeScreen(
            state = TeamHomeUiState(
                loading = false,
                teams = listOf(
                    MyTeamItem(
                        team = TeamSummary(
                            id = 1,
                            inviteCode = "TABC12XY",
                            name = "\u4f01\u9e45\u961f",
                            memberCount = 9,
                            slotCount = 8,
                        ),
                        roles = listOf("CAPTAIN"),
                    ),
                    MyTeamItem(
                        team = TeamSummary(
                            id = 2,
                            name = "\u591c\u573a\u6162\u5792",
                            memberCount = 12,
                            slotCount = 11,
                        ),
                        roles = listOf("SCORER"),
                    ),
                ),
                activeTeamId = 1,
                seasonPlayerId = 2,
            ),
            onOpenCreateTeam = {},
            onOpenMyTeamDetail = {},
            onOpenJoinByCode = {},
            onOpenJoinLeagueSeason = {},
            onRefresh = {},
            onTeamSetup = {},
        )
    }

    /**
     * Only loading is set, so every other TeamHomeUiState field keeps its default, and this
     * preview shows the screen with no team data supplied.
     */
    internal val `lambda$_770090732`: @Composable () -> Unit = {
        TeamHomeScreen(
            state = TeamHomeUiState(
                loading = false,
            ),
            onOpenCreateTeam = {},
            onOpenMyTeamDetail = {},
            onOpenJoinByCode = {},
            onOpenJoinLeagueSeason = {},
            onRefresh = {},
            onTeamSetup = {},
        )
    }

    /**
     * The RowScope receiver lets this label be placed in row-based slot content such as a button
     * body; the Brand color and SemiBold weight set the save action apart from cancel.
     */
    internal val `lambda$1043450015`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.team_rename_save),
            color = Brand,
            fontWeight = FontWeight.SemiBold,
        )
    }

    /**
     * Top bar whose title comes from team_title.
     */
    internal val `lambda$1255198633`: @Composable () -> Unit = {
        SgTopBar(title = stringResource(id = R.string.team_title))
    }

    /**
     * Has the same content as the next val but is a separate instance, so changing this cancel
     * label leaves the other unchanged.
     */
    internal val `lambda$1511043960`: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.action_cancel))
    }

    internal val `lambda$1570844065`: @Composable RowScope.() -> Unit = {
        Text(stringResource(id = R.string.action_cancel))
    }

    /**
     * The ColumnScope receiver ties it to column content; the 8dp vertical padding spaces the
     * muted 13sp empty-state text from its neighbours.
     */
    internal val `lambda$_732142246`: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.team_empty),
            modifier = Modifier.padding(vertical = 8.dp),
            color = Neutral500,
            fontSize = 13.sp,
        )
    }

    /**
     * Title lambda with no receiver scope, set at 16sp SemiBold in Neutral900 so it stands out
     * against the body text.
     */
    internal val `lambda$_830561243`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.team_rename_title),
            color = Neutral900,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
