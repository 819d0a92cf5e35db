/*
 * Holds the reusable composable content for the captain-transfer screen: an empty-list card body,
 * confirm and cancel labels, a dialog title, and a preview. Each lambda is kept once in a
 * singleton, so every reference gets the same instance. All visible text comes from string
 * resources.
 */
package com.brasarex.app.feature.team.presentation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brasarex.app.R
import com.brasarex.app.core.ui.component.EmptyView
import com.brasarex.app.feature.team.domain.model.TeamMember

/**
 * These lambdas read string resources, so they can run only inside a composition.
 */
internal object `ComposableSingletons$TransferCaptainScreenKt` {
    // Card content shown when there is no member to transfer the captaincy to
    internal val `lambda$782138051`: @Composable ColumnScope.() -> Unit = {
        EmptyView(stringResource(R.string.team_transfer_empty))
    }

    /**
     * Row-scoped confirm label, so it fits slots such as button content.
     */
    internal val `lambda$-1689861382`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.team_transfer_confirm))
    }

    /**
     * Row-scoped cancel label, the counterpart of the confirm label.
     */
    internal val `lambda$-1691695748`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.action_cancel))
    }

    /**
     * Title text without a receiver scope, for slots that take a plain composable.
     */
    internal val `lambda$110221056`: @Composable () -> Unit = {
        Text(stringResource(R.string.team_transfer_confirm_title))
    }

    // Preview content with two sample members
    internal val `lambda$788465733`: @Composable () -> Unit = {
        TransferCaptainScreen(
            TransferCaptainUiState(
                false,
                listOf(
                    TeamMember(2L, 9L, "李华", "7"),
                    TeamMember(3L, 10L, "王宁", "12")
                ),
                2L
            ),
            {},
            {},
            {},
            {}
        )
    }
}
