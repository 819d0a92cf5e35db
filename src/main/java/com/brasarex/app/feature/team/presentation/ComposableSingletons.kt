/*
 * Holds Compose content lambdas as properties of a single object, so each lambda is built once,
 * when the object is first accessed, and every read returns that same instance. The plain lambdas
 * draw search icons and a dialog title. The RowScope lambdas match the content slot of Material3
 * buttons. The last property renders JoinReviewScreen with fixed state: one pending application,
 * keyed by applicationId 1, whose draft selects temp player 501 and offers candidate 9001, with
 * every callback a no-op.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.theme.neutral400
import com.brasarex.app.core.ui.theme.neutral700
import com.brasarex.app.feature.team.domain.model.JoinApplication
import com.brasarex.app.feature.team.domain.model.TeamMember
import com.brasarex.app.feature.team.domain.model.TempPlayerCandidate

/**
 * Internal visibility keeps these shared lambdas usable only inside this module.
 */
internal object ComposableSingletons {
    /**
     * stringResource runs during composition, so the content description follows the current
     * locale and configuration rather than being fixed when the lambda is created.
     */
    val claimSearchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.team_claim_search), tint = neutral400)
    }
    /**
     * Draws the same search icon as claimSearchIcon, but its own content description lets
     * accessibility services tell the two searches apart.
     */
    val tempMergeSearchIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, contentDescription = stringResource(R.string.team_temp_merge_search), tint = neutral400)
    }
    /**
     * Uses the default Text style, so the surrounding slot decides typography and color.
     */
    val claimConfirmTitle: @Composable () -> Unit = {
        Text(stringResource(R.string.team_claim_confirm_title))
    }
    /**
     * The RowScope receiver matches the Material3 button content signature, and the explicit
     * neutral700 color overrides the button's own content color.
     */
    val confirmButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_confirm), color = neutral700)
    }
    /**
     * Mirrors confirmButtonText, so both dialog actions share one text color and differ only in
     * the label resource.
     */
    val cancelButtonText: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_cancel), color = neutral700)
    }

    // Preview content with one pending application and a prepared claim draft.
    val joinReviewScreenLambda: @Composable () -> Unit = {
        JoinReviewScreen(
            state = JoinReviewUiState(
                isLoading = false,
                applications = listOf(
                    JoinApplication(
                        applicationId = 1L,
                        userId = 2L,
                        playerId = 1L,
                        playerName = "Taro Yamada",
                        playerJersey = "21",
                        status = "PENDING",
                    ),
                ),
                drafts = mapOf(
                    1L to ClaimDraft(
                        members = listOf(
                            TeamMember(
                                tempTeamPlayerId = 501L,
                                tempPlayerName = "Taro Yamada",
                                tempPlayerJersey = "21",
                                isOwner = true,
                            ),
                        ),
                        selectedTempPlayerId = 501L,
                        tempCandidates = listOf(
                            TempPlayerCandidate(
                                tempTeamPlayerId = 9001L,
                                trainingId = 88L,
                                trainingTitle = "TRAINING",
                                trainingStatus = "FINISHED",
                                scoreChangeStatus = "HOME",
                                name = "Taro Yamada",
                                jerseyNo = "21",
                                alias = "南极企鹅",
                                teamName = "临时客队",
                            ),
                        ),
                    ),
                ),
            ),
            onRefresh = {},
            onApprove = { _, _ -> },
            onReject = { _, _ -> },
            onDraftUpdate = { _, _ -> },
            onSearchMembers = {},
            onPickMember = {},
            onClearMember = {},
            onSearchTempPlayers = {},
            onSearchCandidates = { _, _ -> },
            onSearchJersey = { _, _ -> },
            onPickCandidate = {},
            onBack = {},
        )
    }
}
