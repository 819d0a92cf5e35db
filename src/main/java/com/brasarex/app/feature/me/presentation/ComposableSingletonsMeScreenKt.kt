/*
 * Holds fixed composable lambdas as properties of a single object. Three of them render MeScreen
 * with canned MeUiState values and callbacks that do nothing, differing only in member count and
 * membership status. The rest supply a top bar titled from me_title, an UpdateBadge, and text
 * labels for cancel, logout, the logout confirmation and confirm. Each lambda is created once,
 * when the object initializes, so every caller reuses the same instance.
 */
package com.brasarex.app.feature.me.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.SgTopBar

/**
 * Lets the backtick-quoted property names below pass, even though they break Kotlin's property
 * naming convention.
 */
@Suppress("ObjectPropertyName")
object `ComposableSingletons$MeScreenKt` {
    /**
     * Shows an owned team with memberCount 2 and ACTIVE status, labelled with the captain role.
     */
    internal val `lambda$-1761725056`: @Composable () -> Unit =
        @Composable {
            MeScreen(
                state = MeUiState(
                    userName = "王晨",
                    username = "wangchen",
                    teamName = "企鹅队",
                    teamCode = "7",
                    owned = true,
                    memberCount = 2,
                    ownerLabelRes = R.string.team_role_captain,
                    membershipStatus = MeMembershipStatus.ACTIVE,
                ),
                onOpenTeamManagement = {},
                onContactLeader = {},
                onVersionChecks = {},
                onOpenHelp = {},
                onLogout = {},
            )
        }

    /**
     * Matches the state above except that memberCount is 1, so the single-member case can be
     * rendered next to the two-member one.
     */
    internal val `lambda$-1932230012`: @Composable () -> Unit =
        @Composable {
            MeScreen(
                state = MeUiState(
                    userName = "王晨",
                    username = "wangchen",
                    teamName = "企鹅队",
                    teamCode = "7",
                    owned = true,
                    memberCount = 1,
                    ownerLabelRes = R.string.team_role_captain,
                    membershipStatus = MeMembershipStatus.ACTIVE,
                ),
                onOpenTeamManagement = {},
                onContactLeader = {},
                onVersionChecks = {},
                onOpenHelp = {},
                onLogout = {},
            )
        }

    /**
     * Sets only names, team name and PENDING status, so teamCode, owned, memberCount and
     * ownerLabelRes take MeUiState's defaults.
     */
    internal val `lambda$892648097`: @Composable () -> Unit =
        @Composable {
            MeScreen(
                state = MeUiState(
                    userName = "王晨",
                    username = "wangchen",
                    teamName = "企鹅队",
                    membershipStatus = MeMembershipStatus.PENDING,
                ),
                onOpenTeamManagement = {},
                onContactLeader = {},
                onVersionChecks = {},
                onOpenHelp = {},
                onLogout = {},
            )
        }

    internal val `lambda$624437392`: @Composable () -> Unit =
        @Composable {
            SgTopBar(title = stringResource(R.string.me_title))
        }

    /**
     * The RowScope receiver lets this lambda fill a row-scoped content slot.
     */
    internal val `lambda$-511751020`: @Composable RowScope.() -> Unit =
        @Composable {
            UpdateBadge()
        }

    internal val `lambda$-272731308`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.action_cancel))
        }

    internal val `lambda$1948383192`: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.logout))
        }

    /**
     * Supplies the logout confirmation message, paired with the logout title above and the cancel
     * and confirm labels.
     */
    internal val `lambda$-856015399`: @Composable () -> Unit =
        @Composable {
            Text(stringResource(R.string.logout_confirm))
        }

    internal val `lambda$1041098578`: @Composable RowScope.() -> Unit =
        @Composable {
            Text(stringResource(R.string.action_confirm))
        }
}
